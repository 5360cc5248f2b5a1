package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

/**
 * 功能：上报用户状态
 *
 */
public class PresenceReportTask extends BaseTask{
	/**
	 * Sends a presence packet built from the given mode. The jid and status arguments are stored
	 * but not used when sending.
	 */
	public final static String TAG = PresenceReportTask.class.getCanonicalName();
	private XmppManager connection;
	private String userJid, localJid;
	private org.jivesoftware.smack.c.o presence;
	private String statusText;
	
	public PresenceReportTask(XmppManager cn, String jid, org.jivesoftware.smack.c.o presence, String status){
		tag = StringUtils.hashClassName(PresenceReportTask.class);
		setPriority(TaskPriority.vip);
		setRunning(true);
		this.connection = cn;
		this.userJid = jid;
		this.presence = presence;
		this.statusText = status;
	}
	private void sendPresence() throws am {
		ak xconn = connection.getConnection();
		localJid = org.jivesoftware.smack.g.t.f(xconn.p());
		// The constructor always receives o.available. The caller's value is applied afterwards
		// through a(presence).
		org.jivesoftware.smack.c.m packet = new org.jivesoftware.smack.c.m(org.jivesoftware.smack.c.o.available);
		packet.a(presence);
		Logger.logDebug(TAG, presence.toString());
		// The explicit cast to c.k picks the overload of a() that takes that type.
		xconn.a((org.jivesoftware.smack.c.k) packet);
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
			// keepAlive() runs after a successful send and also on an am failure, but not after
			// other exceptions.
			connection.keepAlive();
		} catch (am e) {
			connection.keepAlive();
			e.printStackTrace();
		}catch (IllegalStateException ils){
			ils.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			connection.stopReconnection();
		}
	}

}
