package com.sn.camera.xmpp.handler;

import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.device.DeviceInfoPacket;
import com.sn.camera.xml.device.PacketBundle;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

public class ReportNameTask extends BaseTask {

    private static final String TAG = ReportNameTask.class.getCanonicalName();
    private String deviceId = null;
    private XmppManager app;
    private String reportValue;

    /**
     * The tag ignores deviceId, so all name reports share one tag. deviceId is stored as a full
     * JID.
     */
    public ReportNameTask(XmppManager xmpp, String deviceId, String name) {
        tag = StringUtils.hashClassName(ReportNameTask.class);
        setPriority(TaskPriority.common);
        this.app = xmpp;
        this.reportValue = name;
        this.deviceId = XmppIdentity.getFullJid(deviceId);
    }

    private void sendName() throws am {
        ak conn = app.getConnection();
        PacketBundle packet = new PacketBundle();
        packet.m(deviceId);
        packet.a(org.jivesoftware.smack.c.e.b);
        DeviceInfoPacket name = new DeviceInfoPacket();
        name.setName(reportValue);
        packet.addChildren(name);
        // No reply is read here, so run returns right after conn.a(packet) and the collector is
        // cancelled.
        org.jivesoftware.smack.m collector = conn.a(new org.jivesoftware.smack.b.a(
                new org.jivesoftware.smack.b.d(packet.k()),
                new org.jivesoftware.smack.b.e(org.jivesoftware.smack.c.d.class)));
        try {
            conn.a(packet);
        } finally {
            collector.a();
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
            sendName();
        } catch (am e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs both on success and after every caught failure.
            app.stopReconnection();
        }

    }

}
