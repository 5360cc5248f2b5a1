package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;

import org.jivesoftware.smack.ak;

/**
 * 
 * 功能：接收ping 包
 *
 */
public class AcceptPingTask extends BaseTask{
	/**
	 * Attaches the device task runner, a PingListener, to the connection.
	 */
	private final static String TAG = AcceptPingTask.class.getCanonicalName();
	
	private XmppManager connection;
	
	public AcceptPingTask(XmppManager cn){
		tag = StringUtils.hashClassName(AcceptPingTask.class);
		setPriority(TaskPriority.vip);
		
		connection = cn;
	}
	
	@Override
	public String getTag(){
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "AcceptPingTask run...");
		try {
			ak xconn = connection.getConnection();
			PingListener listener = 
				connection.getDeviceTaskRunner();
			// The b.b filter has a single b.e type filter for a.b.a.a added to it.
			org.jivesoftware.smack.b.b sFlt = 
				new org.jivesoftware.smack.b.b();
			 
			sFlt.a(new org.jivesoftware.smack.b.e(org.jivesoftware.a.b.a.a.class));
 
			xconn.a(listener, sFlt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
