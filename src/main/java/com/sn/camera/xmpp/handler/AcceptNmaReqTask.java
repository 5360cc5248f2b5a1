package com.sn.camera.xmpp.handler;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import com.sn.camera.control.VsipManager;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.NmaRequest;
import com.sn.camera.xml.device.PacketBundle;

import java.util.Iterator;

/**
 * Listens for the server's NMA request, an nq:m-p get or set holding _niNma, and answers it by
 * reporting the NMA information again. AcceptSmartDeviceCfgTask sends the iq result.
 */
public class AcceptNmaReqTask extends BaseTask {
	private static final String TAG = AcceptNmaReqTask.class.getCanonicalName();

	/**
	 * One listener for the process, so connecting again on the same connection does not add a
	 * second one.
	 */
	private static NmaRequestListener listener = null;

	private XmppManager manager;

	public AcceptNmaReqTask(XmppManager manager) {
		tag = StringUtils.hashClassName(AcceptNmaReqTask.class);
		setPriority(TaskPriority.vip);
		this.manager = manager;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "AcceptNmaReqTask.run");
		try {
			Connection conn = manager.getConnection();
			if (listener == null) {
				listener = new NmaRequestListener(manager);
			}
			conn.addPacketListener(listener, new PacketTypeFilter(PacketBundle.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class NmaRequestListener implements PacketListener {
		private XmppManager manager;

		NmaRequestListener(XmppManager manager) {
			this.manager = manager;
		}

		@Override
		public void processPacket(Packet packet) {
			PacketBundle bundle = (PacketBundle) packet;
			// Results and errors are answers to this device's own reports.
			if (bundle.getType() != IQ.Type.GET && bundle.getType() != IQ.Type.SET) {
				return;
			}
			for (Iterator it = bundle.getChildren().iterator(); it.hasNext();) {
				if (it.next() instanceof NmaRequest) {
					Logger.logDebug(TAG, "NMA request from " + bundle.getFrom());
					manager.keepAlive();
					manager.addReportNmaInfo(VsipManager.getInstance(manager.getNexucService())
							.getUserInfo());
					return;
				}
			}
		}
	}
}
