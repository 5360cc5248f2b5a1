package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

import com.sn.camera.task.BaseTask;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;

/**
 * Attaches the device message listener to the connection, filtered on the Message class.
 */
public class AcceptEventTask extends BaseTask{
	final static String TAG = AcceptEventTask.class.getCanonicalName();
	
	private XmppManager manager;
	
	public AcceptEventTask(XmppManager manager){
		this.tag = StringUtils.hashClassName(AcceptEventTask.class);
		setPriority(TaskPriority.vip);
		
		this.manager = manager;
	}
	
	
	@Override
	public String getTag(){
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "AcceptEventTask.run");
		// Failures are only printed. There is no finally here, so runNextTask() is not
		// called, unlike the report tasks.
		try {
			Connection xconn = manager.getConnection(); 
			xconn.addPacketListener(manager.getDeviceMessageListener(),
				new PacketTypeFilter(Message.class));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
