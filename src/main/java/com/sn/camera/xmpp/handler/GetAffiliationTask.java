/*
 * Queued task that asks the server for the members of one JID with a MemberList GET, waits for the
 * matching reply, and saves the members as that JID's affiliations. It then notifies the roster
 * listeners. run logs any failure, also passes XMPP errors to the service, and always advances the
 * task queue.
 */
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

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * Fetches the users bound to jid, stores them as its affiliations and hands them to the roster
 * listeners. Each member becomes an ImageItem: conversationId the full JID, jid the nid, role the
 * role and nick the member's name.
 */
public class GetAffiliationTask extends BaseTask {

	private static final String TAG = GetAffiliationTask.class.getCanonicalName();
	private XmppManager manager;
	private String jid;

	public GetAffiliationTask(XmppManager manager, String jid) {
		// The tag uses the jid as passed in, while the field stores its full-JID form.
		tag = StringUtils.hashClassName(GetAffiliationTask.class, jid);
		setPriority(TaskPriority.common);
		this.manager = manager;
		this.jid = XmppIdentity.getFullJid(jid);
	}

	private void getAffiliations() throws XMPPException {
		Connection conn = manager.getConnection();

		MemberList request = new MemberList();
		request.setType(IQ.Type.GET);
		request.setTo(jid);

		// The collector matches the request's packet ID and is created before sending, so a reply
		// cannot arrive before anything is listening.
		PacketCollector collector = conn.createPacketCollector(new AndFilter(
				new PacketIDFilter(request.getPacketID()),
				new PacketTypeFilter(IQ.class)));
		IQ response;
		try {
			conn.sendPacket(request);
			// nextResult returns null when no matching packet arrives within the Smack reply
			// timeout. That case becomes an XMPPException just below.
			response =
					(IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		} finally {
			collector.cancel();
		}
		if (response == null) {
			throw new XMPPException("No response from the server.");
		}
		// keepAlive is reached only when some reply came back, even one of type ERROR.
		manager.keepAlive();
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}
		// A non-error reply that is not a MemberList ends the method without storing or notifying
		// anything.
		if (response instanceof MemberList) {
			List items = new ArrayList();
			for (Iterator it = ((MemberList) response).getMembers().iterator(); it.hasNext();) {
				Buddy buddy = (Buddy) it.next();
				ImageItem item = new ImageItem(jid, buddy.getNid(), buddy.getRole());
				item.nick = buddy.getName();
				items.add(item);
			}
			// The list is stored first and then passed to the listeners. An empty member list
			// reaches both as an empty list.
			new AffiliationStore(manager.getNexucService()).replaceAffiliations(jid, items);
			ConnectionEventHub.getInstance().notifyRosterList(items);
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "GetAffiliationTask.run");
		NexucService service = manager.getNexucService();
		try {
			getAffiliations();
		} catch (XMPPException e) {
			e.printStackTrace();
			// Only XMPP failures reach the service's error handling. Other exceptions are just
			// printed.
			service.getErrorMessage(e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and after every failure, so the next queued task starts either way.
			manager.runNextTask();
		}
	}
}
