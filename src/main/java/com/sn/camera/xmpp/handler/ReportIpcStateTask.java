/*
 * Reports one sub-device's transfer state to a device's full JID as an OperationBundle SET IQ.
 * sendState() builds a single DeviceEntry holding three values: the nid, the sub-device name
 * looked up through DeviceDao, and the state code. It wraps that entry in a DeviceListMessage and
 * sends it without waiting for a reply. run() always ends with runNextTask(), so the manager's
 * queue keeps moving. The tag is derived from both the class and the id.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.database.DeviceDao;
import com.sn.camera.model.TransferState;
import com.sn.camera.model.UpdateInfo;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.device.OperationBundle;
import com.sn.camera.xml2.DeviceEntry;
import com.sn.camera.xml2.DeviceInfoKey;
import com.sn.camera.xml2.DeviceListMessage;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * 功能：子设备状态上报
 *
 */
public class ReportIpcStateTask extends BaseTask{
	private final static String TAG = ReportIpcStateTask.class.getCanonicalName();
	private XmppManager manager;
	private String deviceId;
	private String nid;
	private NexucService service;
	private TransferState device;
	
	public ReportIpcStateTask(XmppManager manager, String id, String nid, TransferState device){
		tag = StringUtils.hashClassName(ReportIpcStateTask.class, id);
		setPriority(TaskPriority.common);
		this.manager = manager;
		this.device = device;
		this.deviceId = id;
		this.nid = nid;
		service=manager.getNexucService();
	}
	
	private void sendState() throws XMPPException {
		Connection xconn = manager.getConnection();
		OperationBundle packet=new OperationBundle();
		packet.setType(IQ.Type.SET); 
		packet.setTo(XmppIdentity.getFullJid(deviceId));
		DeviceListMessage item=new DeviceListMessage();
		DeviceEntry entry=new DeviceEntry();
		entry.putValue(DeviceInfoKey.niDid.getCode(), nid);
		DeviceDao dd=new DeviceDao(manager.getNexucService());
		// The lookup uses only the account token and account id, not deviceId or nid. If it
		// returns null, info.name throws NullPointerException, which run() prints, and no packet
		// is sent.
		UpdateInfo info=dd.getSubDevice(manager.getNexucService().getAccountToken(), manager.getNexucService().getAccountId());
		entry.putValue(DeviceInfoKey.niName.getCode(), info.name);
		// Appending "" turns the code into its string form. For example, a code of 3 goes out as
		// "3".
		entry.putValue(DeviceInfoKey.niState.getCode(), device.getCode()+"");
		item.addEntry(entry);
		packet.addChildren(item);
		
		// The filter keyed on packet.getPacketID() is passed to the connection before the packet is sent.
		// Keep this order.
		AndFilter iqFlt = new AndFilter(new PacketIDFilter(packet.getPacketID()),
				new PacketTypeFilter(IQ.class));
		// Creating the collector before sendPacket means a reply with this ID cannot arrive before
		// something is listening for it.
		PacketCollector collector = xconn.createPacketCollector(iqFlt);
		try {
			xconn.sendPacket(packet);
		} finally {
			// No reply is read, so the collector is cancelled once the packet is sent.
			collector.cancel();
		}
		
	}
	@Override
	public String getTag(){
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "ReportIPCStateTask.run");
		try {
			sendState();
		} catch (XMPPException e) {
			e.printStackTrace();
		}catch (IllegalStateException ils){
			ils.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			// In finally, so the next queued task starts after success or after any of the three
			// caught failures, which are only printed.
			manager.runNextTask();
		}
	}

}
