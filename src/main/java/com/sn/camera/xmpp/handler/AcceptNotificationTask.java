/*
 * Registers handling for server notification IQs. run() first registers a NotificationProvider
 * with Smack's ProviderManager for the "notification" element in the notification namespace, so
 * matching IQs are parsed into NotificationIq objects. It then attaches the manager's
 * NotificationListener behind a NotificationIq type filter. Without the provider, no incoming
 * packet would be a NotificationIq and the filter would match nothing.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import org.jivesoftware.smack.provider.ProviderManager;
import com.sn.camera.utils.StringUtils;

import com.sn.camera.task.BaseTask;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.filter.PacketTypeFilter;

import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.NotificationIq;
import com.sn.camera.xmlparsers.NotificationProvider;

/**
 * Passes a NotificationProvider for the notification namespace, then attaches the notification
 * listener filtered on NotificationIq.
 */
public class AcceptNotificationTask extends BaseTask{
	static String TAG = AcceptNotificationTask.class.getCanonicalName();
	private XmppManager manager;
	
	public AcceptNotificationTask(XmppManager manager){
		this.tag = StringUtils.hashClassName(AcceptNotificationTask.class);
		setPriority(TaskPriority.vip);
		
		this.manager = manager;
	}
	
	@Override
	public String getTag(){
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "AcceptNotificationTask.run");
		try {
			Connection xconn = manager.getConnection(); 
			
			// ProviderManager keys providers by element name and namespace, so running this task
			// again replaces the earlier provider instead of adding a second one.
			ProviderManager.getInstance().addIQProvider("notification", "StarClouders:iq:notification", new NotificationProvider());
			
			xconn.addPacketListener(manager.getNotificationListener(),
				new PacketTypeFilter(NotificationIq.class));
		} catch (Exception e) {
			// If the manager returns no connection, the NullPointerException is only printed and
			// the listener stays unattached.
			e.printStackTrace();
		}
	}

}
