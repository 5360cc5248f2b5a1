package com.sn.camera.xmpp.handler;

import com.sn.camera.control.UpgradeManager;
import com.sn.camera.service.listeners.TransferHub;
import com.sn.camera.utils.Logger;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.NotificationIq;

import org.jivesoftware.smack.ak;

/**
 * Forwards notification fields to TransferHub and sends a NotificationAck of type e.c.
 */
public class NotificationListener implements org.jivesoftware.smack.o{
	
	private XmppManager connection;
	public NotificationListener(XmppManager conn){
		this.connection = conn;
	}


	@Override
	public void processPacket(org.jivesoftware.smack.c.k ext) {
		connection.keepAlive();
		if (ext instanceof NotificationIq){
			NotificationIq iq = (NotificationIq)ext;
			String namespace = iq.a();
			// contains() also accepts any namespace that merely includes this string.
			if (namespace.contains("StarClouders:iq:notification")){
				String customerJid = iq.b();
				String time = iq.c();
				String title = iq.d();
				String url = iq.f();
				String id = iq.e();
				
				Logger.logDebug(AcceptNotificationTask.TAG, 
						customerJid+", "+time+", "+title+", "+url+", "+id);
				// The event is forwarded before the ack is sent. A failed ack send does not undo
				// it.
				TransferHub.getInstance().notifyServerNotice(customerJid, 
						time, title, url, id); 
				// A notification that carries a vcode is an update notice.
				if (iq.getVcode() != null) {
					UpgradeManager.getInstance(connection.getNexucService()).saveNotice(title,
							iq.c(), url, iq.getVcode(), iq.getAuto());
				}
				
				NotificationAck ack = new NotificationAck(this);
				ack.a(org.jivesoftware.smack.c.e.c);
				ak xconn = connection.getConnection();
				try {
					xconn.a(ack);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
