package com.sn.camera.xmpp.handler;

import com.sn.camera.database.AffiliationStore;
import com.sn.camera.model.ImageItem;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.Buddy;
import com.sn.camera.xml.MemberList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

/**
 * Fetches the users bound to jid, stores them as its affiliations and hands them to the roster
 * listeners. Each member becomes an ImageItem: conversationId the full JID, jid the nid, role the
 * role and nick the member's name.
 */
public class GetAffiliationTask2 extends BaseTask {

	private static final String TAG = GetAffiliationTask2.class.getCanonicalName();
	private XmppManager app;
	private String jid;

	public GetAffiliationTask2(XmppManager xmpp, String jid) {
		tag = StringUtils.hashClassName(GetAffiliationTask2.class, jid);
		setPriority(TaskPriority.common);
		this.app = xmpp;
		this.jid = XmppIdentity.getFullJid(jid);
	}

	private void getAffiliations() throws am {
		ak conn = app.getConnection();

		MemberList request = new MemberList();
		request.a(org.jivesoftware.smack.c.e.a);
		request.m(jid);

		org.jivesoftware.smack.m collector = conn.a(new org.jivesoftware.smack.b.a(
				new org.jivesoftware.smack.b.d(request.k()),
				new org.jivesoftware.smack.b.e(org.jivesoftware.smack.c.d.class)));
		org.jivesoftware.smack.c.d response;
		try {
			conn.a(request);
			response =
					(org.jivesoftware.smack.c.d) collector.a(org.jivesoftware.smack.aj.b());
		} finally {
			collector.a();
		}
		if (response == null) {
			throw new am("No response from the server.");
		}
		app.keepAlive();
		if (response.i() == org.jivesoftware.smack.c.e.d) {
			throw new am(response.n());
		}
		if (response instanceof MemberList) {
			List items = new ArrayList();
			for (Iterator it = ((MemberList) response).getMembers().iterator(); it.hasNext();) {
				Buddy buddy = (Buddy) it.next();
				ImageItem item = new ImageItem(jid, buddy.getLabel(), buddy.getRole());
				item.nick = buddy.getGroup();
				items.add(item);
			}
			new AffiliationStore(app.getNexucService()).replaceAffiliations(jid, items);
			ConnectionEventHub.getInstance().notifyRosterList(items);
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "GetAffiliationTask2.run");
		NexucService service = app.getNexucService();
		try {
			getAffiliations();
		} catch (am e) {
			e.printStackTrace();
			service.getErrorMessage(e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			app.stopReconnection();
		}
	}
}
