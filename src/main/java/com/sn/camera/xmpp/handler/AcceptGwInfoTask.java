package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

import com.sn.camera.task.BaseTask;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;

import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.RosterIq;

/**
 * 功能：获取设备信息
 *
 */
public class AcceptGwInfoTask extends BaseTask{
	/**
	 * Attaches the IQ reply listener to the connection for RosterIq packets.
	 */
	private static String TAG = AcceptGwInfoTask.class.getCanonicalName();
	private XmppManager manager;
	
	public AcceptGwInfoTask(XmppManager manager){
		this.tag = StringUtils.hashClassName(AcceptGwInfoTask.class);
		setPriority(TaskPriority.vip);
		
		this.manager = manager;
	}
	
	@Override
	public String getTag(){
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "AcceptGWInfoTask.run");
		try {
			Connection xconn = manager.getConnection();
			// The RosterIq type filter is wrapped in an AndFilter before it is handed to the connection.
			xconn.addPacketListener(manager.getIqReplyListener(),
				new AndFilter(
						new PacketTypeFilter(RosterIq.class)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
