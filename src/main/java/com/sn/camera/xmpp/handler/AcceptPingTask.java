/*
 * Hooks the manager's PingListener into the connection so that incoming Ping IQs reach it, and the
 * listener answers them with Pong packets. The constructor only records the manager, the hashed
 * tag and vip priority. The listener is attached in run(), and a failure there is printed without
 * a retry.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

import com.sn.camera.task.BaseTask;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smackx.ping.packet.Ping;

import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;

/**
 * 
 * 功能：接收ping 包
 *
 */
public class AcceptPingTask extends BaseTask{
	/**
	 * Attaches the ping listener to the connection.
	 */
	private final static String TAG = AcceptPingTask.class.getCanonicalName();
	
	private XmppManager manager;
	
	public AcceptPingTask(XmppManager manager){
		tag = StringUtils.hashClassName(AcceptPingTask.class);
		setPriority(TaskPriority.vip);
		
		this.manager = manager;
	}
	
	@Override
	public String getTag(){
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "AcceptPingTask run...");
		try {
			Connection xconn = manager.getConnection();
			PingListener listener = 
				manager.getPingListener();
			// The OrFilter has a single PacketTypeFilter for Ping added to it.
			OrFilter filter = 
				new OrFilter();
			 
			// An OrFilter with one member matches exactly what that member matches. Another packet
			// type could be added here without changing the addPacketListener call.
			filter.addFilter(new PacketTypeFilter(Ping.class));
 
			xconn.addPacketListener(listener, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
