/*
 * Subscribes the manager's PresenceListener to Presence packets on the connection when run()
 * executes. The type filter matters because PresenceListener casts every packet it gets to
 * Presence without checking, so any other packet type would throw there.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

import com.sn.camera.task.BaseTask;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;

import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;

/**
 * Attaches the presence listener to the connection, filtered on the Presence class.
 */
public class AcceptPresenceTask extends BaseTask{
	private final static String TAG = AcceptPresenceTask.class.getCanonicalName();
	
	private XmppManager manager;
	
	public AcceptPresenceTask(XmppManager manager){
		tag = StringUtils.hashClassName(AcceptPresenceTask.class);
		setPriority(TaskPriority.vip);
		
		this.manager = manager;
	}
	
	@Override
	public String getTag(){
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "AcceptPresenceListener.run");
		try {
			Connection xconn = manager.getConnection();
	 
			xconn.addPacketListener(manager.getPresenceListener(),
							new PacketTypeFilter(Presence.class));
		} catch (Exception e) {
			// Failures are only printed. Unlike the report tasks, run() has no finally and does
			// not call runNextTask().
			e.printStackTrace();
		}
	}

}
