/*
 * Sends one presence stanza for the local account and then advances the manager's task queue. The
 * constructor marks the task running and records the presence type. run() calls sendPresence() and
 * refreshes the keep-alive. Its finally block calls runNextTask(), so the queue moves on whether
 * the send succeeded or threw.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * 功能：上报用户状态
 *
 */
public class PresenceReportTask extends BaseTask{
	public final static String TAG = PresenceReportTask.class.getCanonicalName();
	private XmppManager manager;
	private String userJid, localJid;
	private Presence.Type presence;
	private String statusText;
	
	public PresenceReportTask(XmppManager manager, String jid, Presence.Type presence, String status){
		tag = StringUtils.hashClassName(PresenceReportTask.class);
		setPriority(TaskPriority.vip);
		setRunning(true);
		this.manager = manager;
		this.userJid = jid;
		this.presence = presence;
		this.statusText = status;
	}
	private void sendPresence() throws XMPPException {
		Connection xconn = manager.getConnection();
		// Gives the bare form of the logged-in user. For example, "user@host/res" becomes
		// "user@host".
		localJid = org.jivesoftware.smack.util.StringUtils.parseBareAddress(xconn.getUser());
		// The constructor always receives Presence.Type.available. The caller's value is applied afterwards
		// through setType(presence).
		Presence packet = new Presence(Presence.Type.available);
		packet.setType(presence);
		Logger.logDebug(TAG, presence.toString());
		// The presence has no recipient set, so under XMPP rules the server broadcasts it to the
		// account's subscribers.
		xconn.sendPacket(packet);
	}
	
	@Override
	public String getTag(){
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "presencereport.run");
		try {
			sendPresence();
			// keepAlive() runs after a successful send and also on an XMPPException failure, but not after
			// other exceptions.
			manager.keepAlive();
		} catch (XMPPException e) {
			manager.keepAlive();
			e.printStackTrace();
		}catch (IllegalStateException ils){
			ils.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			// Being in finally means every outcome hands control to the next queued task,
			// including an exception that is neither an XMPPException nor an
			// IllegalStateException.
			manager.runNextTask();
		}
	}

}
