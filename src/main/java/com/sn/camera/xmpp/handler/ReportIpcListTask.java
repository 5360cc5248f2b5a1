package com.sn.camera.xmpp.handler;

import com.sn.camera.model.UpdateInfo;
import com.sn.camera.service.NexucService;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.SubdevItem;
import com.sn.camera.xml.SubdevListPacket;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * 功能：报告子设备列表
 *
 */
public class ReportIpcListTask extends BaseTask{
	/**
	 * Reports sub-device entries by copying fields of each UpdateInfo in items into a SubdevItem
	 * and sending them in one SubdevListPacket.
	 */
	private final static String TAG = ReportIpcListTask.class.getCanonicalName();
	private XmppManager manager;
	private List items;
	
	public ReportIpcListTask(XmppManager manager, ArrayList items){
		// The tag is built from the class alone, with no id.
		tag = StringUtils.hashClassName(ReportIpcListTask.class);
		setRunning(true);
		setPriority(TaskPriority.common);
		this.manager = manager;
		this.items = items;
	}
	private void sendIpcList() throws XMPPException {
		Connection xconn = manager.getConnection();
		SubdevListPacket packet=new SubdevListPacket();
		packet.setType(IQ.Type.SET); 
		// Every element must be an UpdateInfo. Any other type throws ClassCastException, which the
		// generic catch in run() swallows. An empty list still sends a packet with no items.
		for(Object object:items){
			UpdateInfo info=(UpdateInfo) object;
			SubdevItem item=new SubdevItem();
			item.serialNumber=info.did;
			item.hardwareVersion=info.hardwareVersion;
			item.softwareVersion=info.softwareVersion;
			item.isNew=info.hasNewVersion;
			item.typeName=info.deviceTypeName;
			packet.addItem(item);
		}
		// iqFlt is built from packet.getPacketID() and passed to the connection before the packet itself is
		// sent. Keep this order.
		AndFilter iqFlt = new AndFilter(new PacketIDFilter(packet.getPacketID()),
				new PacketTypeFilter(IQ.class));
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
		Logger.logDebug(TAG, "ReportIPCListTask.run");
		NexucService service=manager.getNexucService();
		try {
			sendIpcList();
		} catch (XMPPException e) {
			e.printStackTrace();
			// Only the XMPPException failure is also handed to the service; the other exceptions are just
			// printed.
			service.getErrorMessage(e);
		}catch (IllegalStateException ils){
			ils.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			// Runs on success and on every caught failure, so each run ends with
			// runNextTask().
			manager.runNextTask();
		}
		
		
	}

}
