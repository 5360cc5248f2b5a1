package com.sn.camera.xmpp.handler;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import com.sn.camera.database.DeviceSettingsStore;
import com.sn.camera.model.CameraConfig;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.device.DeviceInfoPacket;
import com.sn.camera.xml.device.PacketBundle;
import com.sn.camera.xml2.DefenceMessage;
import com.sn.camera.xml2.DeviceListMessage;
import com.sn.camera.xml2.DeviceSettings;

import java.util.Iterator;

/**
 * Listens for the server's device-management iqs, nq:m-p and nq:m-op get or set (both parse into a
 * PacketBundle), and answers each with an empty result of the same id. Per child: _niDefT sets
 * (on set) and reports the camera settings, _gwDevinf reports the device info and _niOdlT reports
 * the device state. _niNma is AcceptNmaReqTask's.
 */
public class AcceptSmartDeviceCfgTask extends BaseTask {
	private static final String TAG = AcceptSmartDeviceCfgTask.class.getCanonicalName();

	/**
	 * One listener for the process, so connecting again on the same connection does not add a
	 * second one.
	 */
	private static DeviceConfigListener listener = null;

	private XmppManager manager;

	public AcceptSmartDeviceCfgTask(XmppManager manager) {
		tag = StringUtils.hashClassName(AcceptSmartDeviceCfgTask.class);
		setPriority(TaskPriority.vip);
		this.manager = manager;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "AcceptSmartDeviceCfgTask.run");
		try {
			Connection conn = manager.getConnection();
			if (listener == null) {
				listener = new DeviceConfigListener(manager);
			}
			conn.addPacketListener(listener, new PacketTypeFilter(PacketBundle.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class DeviceConfigListener implements PacketListener {
		private XmppManager manager;

		DeviceConfigListener(XmppManager manager) {
			this.manager = manager;
		}

		/**
		 * The stored settings are keyed like VsipManager reads them: account token and account id.
		 * Every item of a set is applied in order, then the resulting settings are reported.
		 */
		private void handleDefence(boolean set, DefenceMessage defence) {
			NexucService service = manager.getNexucService();
			DeviceSettingsStore store = new DeviceSettingsStore(service);
			CameraConfig config = store.loadSettings(service.getAccountToken(), service.getAccountId());
			if (config == null) {
				config = new CameraConfig();
			}
			if (set) {
				for (Iterator it = defence.getItems().iterator(); it.hasNext();) {
					config.applySettings((DeviceSettings) it.next());
				}
				store.saveSettings(service.getAccountToken(), service.getAccountId(), config);
			}
			DeviceSettings settings = new DeviceSettings();
			settings.loadCameraConfig(config);
			DefenceMessage report = new DefenceMessage();
			report.addItem(settings);
			manager.submitDefence(XmppIdentity.getJid(service), null, null, report);
		}

		@Override
		public void processPacket(Packet packet) {
			PacketBundle bundle = (PacketBundle) packet;
			// Results and errors are answers to this device's own reports.
			if (bundle.getType() != IQ.Type.GET && bundle.getType() != IQ.Type.SET) {
				return;
			}
			manager.keepAlive();
			for (Iterator it = bundle.getChildren().iterator(); it.hasNext();) {
				Object child = it.next();
				if (child instanceof DefenceMessage) {
					handleDefence(bundle.getType() == IQ.Type.SET, (DefenceMessage) child);
				} else if (child instanceof DeviceInfoPacket) {
					manager.reportDeviceInfo();
				} else if (child instanceof DeviceListMessage) {
					manager.getNexucService().sendDeviceConfig();
				}
			}

			PacketBundle result = new PacketBundle();
			result.setPacketID(bundle.getPacketID());
			result.setTo(bundle.getFrom());
			result.setType(IQ.Type.RESULT);
			try {
				manager.getConnection().sendPacket(result);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
}
