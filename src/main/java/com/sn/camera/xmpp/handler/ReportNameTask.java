/*
 * Task that sends a device a new name as a DeviceInfoPacket inside a PacketBundle SET, addressed
 * to the device's full JID. It does not wait for an answer. run prints any failure and always
 * hands over to the next queued task.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.device.DeviceInfoPacket;
import com.sn.camera.xml.device.PacketBundle;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class ReportNameTask extends BaseTask {

    private static final String TAG = ReportNameTask.class.getCanonicalName();
    private String deviceId = null;
    private XmppManager manager;
    private String reportValue;

    public ReportNameTask(XmppManager manager, String deviceId, String name) {
        // The tag has no argument, so tasks for different devices carry the same tag.
        tag = StringUtils.hashClassName(ReportNameTask.class);
        setPriority(TaskPriority.common);
        this.manager = manager;
        this.reportValue = name;
        // getFullJid is applied once here, so sendName uses the converted address.
        this.deviceId = XmppIdentity.getFullJid(deviceId);
    }

    private void sendName() throws XMPPException {
        Connection conn = manager.getConnection();
        PacketBundle packet = new PacketBundle();
        packet.setTo(deviceId);
        packet.setType(IQ.Type.SET);
        // A fresh DeviceInfoPacket is built here with only setName called on it, rather than a
        // packet parsed from the device.
        DeviceInfoPacket name = new DeviceInfoPacket();
        name.setName(reportValue);
        packet.addChildren(name);
        // No reply is read here, so run returns right after conn.sendPacket(packet) and the collector is
        // cancelled.
        PacketCollector collector = conn.createPacketCollector(new AndFilter(
                new PacketIDFilter(packet.getPacketID()),
                new PacketTypeFilter(IQ.class)));
        try {
            conn.sendPacket(packet);
        } finally {
            collector.cancel();
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        Logger.logDebug(TAG, "ReportNameTask.run");
        try {
            // Failures in building or sending the packet are printed by the catches below, and
            // nothing else is notified.
            sendName();
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success or any failure, so the task queue always moves on.
            manager.runNextTask();
        }

    }

}
