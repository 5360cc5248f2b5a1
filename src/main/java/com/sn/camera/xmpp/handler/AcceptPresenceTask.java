package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;

import org.jivesoftware.smack.ak;

/**
 * Attaches the keep-alive task runner to the connection, filtered on the c.m class.
 */
public class AcceptPresenceTask extends BaseTask{
	private final static String TAG = AcceptPresenceTask.class.getCanonicalName();
	
	private XmppManager connection;
	
	public AcceptPresenceTask(XmppManager cn){
		tag = StringUtils.hashClassName(AcceptPresenceTask.class);
		setPriority(TaskPriority.vip);
		
		connection = cn;
	}
	
	@Override
	public String getTag(){
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "AcceptPresenceListener.run");
		try {
			ak xconn = connection.getConnection();
	 
			xconn.a(connection.getKeepAliveTaskRunner(),
							new org.jivesoftware.smack.b.e(org.jivesoftware.smack.c.m.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
