/*
 * Consumes the NotificationIq packets delivered by AcceptNotificationTask's provider and filter.
 * For each one whose child XML contains the notification namespace, it hands apiKey, message,
 * title, uri and id to TransferHub. When a vcode is present it also stores an update notice
 * through UpgradeManager, and then it sends a NotificationAck of type RESULT. keepAlive() runs for
 * every packet, before the type check.
 */
package com.sn.camera.xmpp.handler;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import com.sn.camera.control.UpgradeManager;
import com.sn.camera.service.listeners.TransferHub;
import com.sn.camera.utils.Logger;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.NotificationIq;

/**
 * Forwards notification fields to TransferHub and sends a NotificationAck of type RESULT.
 */
public class NotificationListener implements PacketListener{
	
	private XmppManager manager;
	public NotificationListener(XmppManager manager){
		this.manager = manager;
	}


	@Override
	public void processPacket(Packet ext) {
		manager.keepAlive();
		if (ext instanceof NotificationIq){
			NotificationIq iq = (NotificationIq)ext;
			// The child XML is used as plain text and checked with contains(), so any serialized
			// child that includes the namespace string passes. A null return would throw
			// NullPointerException here.
			String namespace = iq.getChildElementXML();
			if (namespace.contains("StarClouders:iq:notification")){
				String apiKey = iq.getApiKey();
				String message = iq.getMessage();
				String title = iq.getTitle();
				String uri = iq.getUri();
				String id = iq.getId();
				
				Logger.logDebug(AcceptNotificationTask.TAG, 
						apiKey+", "+message+", "+title+", "+uri+", "+id);
				TransferHub.getInstance().notifyServerNotice(apiKey, 
						message, title, uri, id); 
				// A notification that carries a vcode is an update notice.
				if (iq.getVcode() != null) {
					UpgradeManager.getInstance(manager.getNexucService()).saveNotice(title,
							iq.getMessage(), uri, iq.getVcode(), iq.getAuto());
				}
				
				// Only the ack's type is set before sending. NotificationAck returns null child
				// XML, so the ack carries no child element.
				NotificationAck ack = new NotificationAck(this);
				ack.setType(IQ.Type.RESULT);
				Connection xconn = manager.getConnection();
				try {
					// Smack throws IllegalStateException when the connection is not connected. The
					// ack is then lost and only printed.
					xconn.sendPacket(ack);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
