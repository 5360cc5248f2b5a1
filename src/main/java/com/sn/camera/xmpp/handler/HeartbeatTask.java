/*
 * Queued vip task that sends an XMPP ping and treats any IQ reply with the same packet id as proof
 * that the connection is alive, refreshing the manager's keep-alive. It waits twice Smack's reply
 * timeout, longer than the ticket and vCard tasks wait. Success is reported to CameraEventRegistry
 * as done. A failure's message is reported as received, but only after runNextTask has been
 * called.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.ping.packet.Ping;

public class HeartbeatTask extends BaseTask {
	XmppManager manager = null;

	public HeartbeatTask(XmppManager manager) {
		tag = StringUtils.hashClassName(HeartbeatTask.class);
		setPriority(TaskPriority.vip);
		this.manager = manager;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		// Held until the finally block, so a failure is reported only after the queue has moved
		// on.
		Exception error = null;
		try {
			sendHeartbeat();
			CameraEventRegistry.getInstance().notifyMessageDone();
		} catch (XMPPException e) {
			error = e;
		} catch (IllegalStateException e) {
			error = e;
		} catch (Exception e) {
			error = e;
		} finally {
			// The queue moves on before listeners hear of a failure; an exception thrown by a
			// listener is caught and printed.
			manager.runNextTask();
			try {
				// For example, a timeout reports the message "No response from the server.".
				if (error != null)
					CameraEventRegistry.getInstance().notifyMessageReceived(error.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	private void sendHeartbeat() throws XMPPException {
		Connection connection = manager.getConnection();
		Ping heartbeat = new Ping();
		PacketCollector collector = connection.createPacketCollector(new AndFilter(
				new PacketIDFilter(heartbeat.getPacketID()),
				new PacketTypeFilter(IQ.class)));

		IQ response;
		try {
			connection.sendPacket(heartbeat);

			response = (IQ) collector
					.nextResult(SmackConfiguration.getPacketReplyTimeout() * 2);
		} finally {
			collector.cancel();
		}
		// Only a missing reply fails the heartbeat; the reply's type is not checked.
		if (response == null) {
			throw new XMPPException("No response from the server.");
		}
		manager.keepAlive();
	}
}
