package com.sn.camera.xmpp.handler;

import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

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
		Exception error = null;
		try {
			sendHeartbeat();
			CameraEventRegistry.getInstance().notifyMessageDone();
		} catch (am e) {
			error = e;
		} catch (IllegalStateException e) {
			error = e;
		} catch (Exception e) {
			error = e;
		} finally {
			manager.stopReconnection();
			// Guarded on its own so a listener failure cannot escape the finally block.
			// error.getMessage() may be null.
			try {
				if (error != null)
					CameraEventRegistry.getInstance().notifyMessageReceived(error.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	private void sendHeartbeat() throws am {
		ak connection = manager.getConnection();
		org.jivesoftware.a.b.a.a heartbeat = new org.jivesoftware.a.b.a.a();
		org.jivesoftware.smack.m collector = connection.a(new org.jivesoftware.smack.b.a(
				new org.jivesoftware.smack.b.d(heartbeat.k()),
				new org.jivesoftware.smack.b.e(org.jivesoftware.smack.c.d.class)));

		org.jivesoftware.smack.c.d response;
		try {
			connection.a(heartbeat);

			// Waits twice as long as the other request tasks do.
			response = (org.jivesoftware.smack.c.d) collector
					.a(org.jivesoftware.smack.aj.b() * 2);
		} finally {
			collector.a();
		}
		if (response == null) {
			throw new am("No response from the server.");
		}
		// Any reply, even an error reply, is taken as a live connection, because its type is not
		// checked.
		manager.keepAlive();
	}
}
