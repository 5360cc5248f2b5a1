/*
 * Sends the session configuration to a device's full JID as a DevicePubsubPacket SET IQ, then lets
 * the manager run its next queued task. Each packet setter takes one SessionConfig field, and the
 * enabled flag becomes the text "1" when true and "0" when false. The task runs at mutual
 * priority. Unlike PresenceReportTask and ReportIpcListTask, its constructor does not call
 * setRunning(true).
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.model.SessionConfig;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.DevicePubsubPacket;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * 功能：报告MSL配置信息
 *
 */
public class ReportNmaInfoTask extends BaseTask{
	private final static String TAG = ReportNmaInfoTask.class.getCanonicalName();
	private XmppManager manager;
	private String nid;
	private NexucService service;
	private SessionConfig settings;
	
	public ReportNmaInfoTask(XmppManager manager, String id, SessionConfig settings){
		tag = StringUtils.hashClassName(ReportNmaInfoTask.class, id);
		setPriority(TaskPriority.mutual);
		this.manager = manager;
		this.settings = settings;
		this.nid = id;
		service=manager.getNexucService();
	}
	
	private void sendNmaInfo() throws XMPPException {
		Connection xconn = manager.getConnection();
		DevicePubsubPacket packet=new DevicePubsubPacket();
		packet.setType(IQ.Type.SET); 
		// nid is the id passed to the constructor. It also feeds the tag, so the tag depends on
		// the target device.
		packet.setTo(XmppIdentity.getFullJid(nid));
		
		packet.setDeviceId(settings.accountId);
		packet.setDeviceModel(settings.userName);
		packet.setMslAddress(settings.displayName);
		packet.setMap(settings.serverAddress);
		packet.setNatType(settings.enabled?"1":"0");
		
		AndFilter iqFlt = new AndFilter(new PacketIDFilter(packet.getPacketID()),
				new PacketTypeFilter(IQ.class));
		// The collector for this packet ID is registered before sendPacket, so no matching reply
		// can slip past before it is listening.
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
		Logger.logDebug(TAG, "ReportNMAInfoTask.run");
		try {
			sendNmaInfo();
		} catch (XMPPException e) {
			e.printStackTrace();
		}catch (IllegalStateException ils){
			ils.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			// runNextTask() runs after success and after each caught failure alike. The failures
			// are only printed and never reach the service.
			manager.runNextTask();
		}
	}

}
