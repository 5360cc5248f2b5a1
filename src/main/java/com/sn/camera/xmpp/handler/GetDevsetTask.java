/*
 * Queued task that sends a GET DevsetIq over the manager's XMPP connection and returns without
 * waiting for an answer. Any exception is only printed, and every run hands control back to the
 * manager's queue through runNextTask.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.DevsetIq;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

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
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success and after any failure, so every run ends with runNextTask.
			manager.runNextTask();
		}
	}

	private void sendDevsetRequest() throws XMPPException {
		Connection connection = manager.getConnection();
		
		DevsetIq request = new DevsetIq();
		request.setType(IQ.Type.GET);

		PacketCollector collector = connection.createPacketCollector(new AndFilter(new PacketIDFilter(request.getPacketID()),
				new PacketTypeFilter(IQ.class)));
		try {
			connection.sendPacket(request);
		} finally {
			// No reply is read, so the collector is cancelled once the request is sent.
			collector.cancel();
		}
	}
}
