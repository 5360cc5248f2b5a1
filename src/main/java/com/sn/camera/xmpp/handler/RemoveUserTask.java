/*
 * Runs as a vip-priority task that sends one grant to a device and then asks for its member list
 * again. run calls sendGrant, which wraps a GrantPacket in a MucBundle set iq, sends it and blocks
 * for the reply with the same packet id. On success getAffiliation follows. Whatever happens, the
 * finally block reports nid with any error text to ConnectionEventHub and starts the next queued
 * task.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.R;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.device.ActionKind;
import com.sn.camera.xml.device.GrantPacket;
import com.sn.camera.xml.device.GrantResult;
import com.sn.camera.xml.device.IdentityType;
import com.sn.camera.xml.device.MucBundle;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * Sends a grant for the user nid (binding, unbinding or removing it) to the full JID of jid:
 * {@code <q xmlns="nq:mucx"><grant nid="..." tp="2" res="1" iden="2"/></q>}.
 */
public class RemoveUserTask extends BaseTask {
	private static final String TAG = RemoveUserTask.class.getCanonicalName();

	private XmppManager manager;
	private String jid;
	private ActionKind action;
	private String nid;
	private GrantResult result;
	private IdentityType identity;

	/**
	 * value is not used; every caller passes 0.
	 */
	public RemoveUserTask(XmppManager manager, String jid, ActionKind action, String nid,
			GrantResult result, IdentityType identity, int value) {
		// The tag combines the class name with nid and action, so tasks for different users or
		// different actions get different tags.
		tag = StringUtils.hashClassName(RemoveUserTask.class, nid, String.valueOf(action));
		setPriority(TaskPriority.vip);
		this.manager = manager;
		// jid is stored already converted to the full JID, so both the grant and getAffiliation
		// use that form.
		this.jid = XmppIdentity.getFullJid(jid);
		this.action = action;
		this.nid = nid;
		this.result = result;
		this.identity = identity;
	}

	private void sendGrant() throws XMPPException {
		Connection conn = manager.getConnection();

		GrantPacket grant = new GrantPacket();
		grant.setNodeId(nid);
		grant.setActionType(action);
		grant.setResult(result);
		grant.setIdentity(identity);

		MucBundle bundle = new MucBundle();
		bundle.setType(IQ.Type.SET);
		bundle.setTo(jid);
		bundle.addChildren(grant);

		// The collector is created before sending, so a reply that arrives at once is not missed;
		// it matches only IQs carrying this bundle's packet id.
		PacketCollector collector = conn.createPacketCollector(new AndFilter(
				new PacketIDFilter(bundle.getPacketID()),
				new PacketTypeFilter(IQ.class)));
		IQ response;
		try {
			conn.sendPacket(bundle);
			response =
					(IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		} finally {
			// Cancelling in finally removes the collector even when sendPacket throws.
			collector.cancel();
		}
		// nextResult gives null when the reply timeout passes with no matching iq.
		if (response == null) {
			throw new XMPPException("No response from the server.");
		}
		// keepAlive runs on any answer, an error answer included, before the error check.
		manager.keepAlive();
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "RemoveUserTask.run");
		NexucService service = manager.getNexucService();
		String error = null;
		try {
			sendGrant();
			// the list without the removed user refills the settings screen's grid
			manager.getAffiliation(jid);
		} catch (XMPPException e) {
			e.printStackTrace();
			error = service.getErrorMessage(e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			error = service.getString(R.string.illegal_state);
		} catch (Exception e) {
			e.printStackTrace();
			error = service.getString(R.string.unknown_error);
		} finally {
			// ends the settings screen's "Processing…"; an error is shown as a toast
			ConnectionEventHub.getInstance().notifyRosterEntry(nid, error);
			// runNextTask sits in finally so the task queue moves on after success and after any
			// exception caught here.
			manager.runNextTask();
		}
	}
}
