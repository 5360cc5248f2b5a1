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

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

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
	private XmppManager connection;
	private List items;
	
	public ReportIpcListTask(XmppManager cn, ArrayList items){
		// The tag is built from the class alone, with no id.
		tag = StringUtils.hashClassName(ReportIpcListTask.class);
		setRunning(true);
		setPriority(TaskPriority.common);
		this.connection = cn;
		this.items = items;
	}
	private void sendIpcList() throws am {
		ak xconn = connection.getConnection();
		SubdevListPacket packet=new SubdevListPacket();
		packet.a(org.jivesoftware.smack.c.e.b); 
		// Every element must be an UpdateInfo. Any other type throws ClassCastException, which the
		// generic catch in run() swallows. An empty list still sends a packet with no items.
		for(Object object:items){
			UpdateInfo u=(UpdateInfo) object;
			SubdevItem si=new SubdevItem();
			si.serialNumber=u.did;
			si.hardwareVersion=u.hardwareVersion;
			si.softwareVersion=u.softwareVersion;
			si.isNew=u.hasNewVersion;
			si.typeName=u.deviceTypeName;
			packet.addItem(si);
		}
		// iqFlt is built from packet.k() and passed to the connection before the packet itself is
		// sent. Keep this order.
		org.jivesoftware.smack.b.a iqFlt = new org.jivesoftware.smack.b.a(new org.jivesoftware.smack.b.d(packet.k()),
				new org.jivesoftware.smack.b.e(org.jivesoftware.smack.c.d.class));
		org.jivesoftware.smack.m collector = xconn.a(iqFlt);
		try {
			xconn.a(packet);
		} finally {
			// No reply is read, so the collector is cancelled once the packet is sent.
			collector.a();
		}
	}
	
	@Override
	public String getTag(){
		return tag;
	}

	@Override
	public void run() {
		Logger.logDebug(TAG, "ReportIPCListTask.run");
		NexucService service=connection.getNexucService();
		try {
			sendIpcList();
		} catch (am e) {
			e.printStackTrace();
			// Only the am failure is also handed to the service; the other exceptions are just
			// printed.
			service.getErrorMessage(e);
		}catch (IllegalStateException ils){
			ils.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			// Runs on success and on every caught failure, so each run ends with
			// stopReconnection().
			connection.stopReconnection();
		}
		
		
	}

}
