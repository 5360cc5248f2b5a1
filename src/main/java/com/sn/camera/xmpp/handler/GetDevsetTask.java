package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.DevsetIq;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

/**
 * Fire-and-forget task: the devset request is sent and no reply is awaited or read.
 */
public class GetDevsetTask extends BaseTask {
	private static final String TAG = GetDevsetTask.class.getCanonicalName();
	private XmppManager manager;
	
	public GetDevsetTask(XmppManager manager) {
		tag = StringUtils.hashClassName(GetDevsetTask.class);
		setPriority(TaskPriority.common);
		this.manager = manager;
	}
	
	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "GetDevsetTask.run");
		try {
			sendDevsetRequest();
		} catch (am e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success and after any failure, so every run ends with stopReconnection.
			manager.stopReconnection();
		}
	}

	private void sendDevsetRequest() throws am {
		ak connection = manager.getConnection();
		
		DevsetIq request = new DevsetIq();
		request.a(org.jivesoftware.smack.c.e.a);

		org.jivesoftware.smack.m collector = connection.a(new org.jivesoftware.smack.b.a(new org.jivesoftware.smack.b.d(request.k()),
				new org.jivesoftware.smack.b.e(org.jivesoftware.smack.c.d.class)));
		try {
			connection.a(request);
		} finally {
			// No reply is read, so the collector is cancelled once the request is sent.
			collector.a();
		}
	}
}
