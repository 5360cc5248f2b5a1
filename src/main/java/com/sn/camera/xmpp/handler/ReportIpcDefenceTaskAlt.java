package com.sn.camera.xmpp.handler;

import com.sn.camera.service.NexucService;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.device.PacketBundle;
import com.sn.camera.xml2.DefenceMessage;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

/**
 * Publishes a DefenceMessage for deviceId and checks the reply. Failures are only printed.
 */
public class ReportIpcDefenceTaskAlt extends BaseTask {

    private static final String TAG = ReportIpcDefenceTaskAlt.class.getCanonicalName();

    private XmppManager app;
    private DefenceMessage defence;
    private String deviceId;
    private String serial;
    private String host;
    private NexucService service;

    public ReportIpcDefenceTaskAlt(XmppManager xmpp, String deviceId, String serial, String host,
                                   DefenceMessage defence) {
        tag = StringUtils.hashClassName(ReportNmaInfoTask.class, deviceId);
        setPriority(TaskPriority.vip);
        this.app = xmpp;
        this.defence = defence;
        this.deviceId = deviceId;
        this.serial = serial;
        this.host = host;
        this.service = xmpp.getNexucService();

    }

    private void sendDefence() throws am {
        ak conn = app.getConnection();

        PacketBundle publishIq = new PacketBundle();
        publishIq.a(org.jivesoftware.smack.c.e.b);
        publishIq.m(XmppIdentity.getFullJid(deviceId));

        // host is written into the caller's DefenceMessage before it is added.
        defence.setOperation(host);
        publishIq.addChildren(defence);
        org.jivesoftware.smack.m collector = conn.a(new org.jivesoftware.smack.b.a(
                new org.jivesoftware.smack.b.d(publishIq.k()),
                new org.jivesoftware.smack.b.e(org.jivesoftware.smack.c.d.class)));
        org.jivesoftware.smack.c.d statusResult;
        try {
            conn.a(publishIq);
            statusResult =
                    (org.jivesoftware.smack.c.d) collector.a(org.jivesoftware.smack.aj.b());
        } finally {
            // Called before the null check, so it also runs when no result came back or when
            // sending threw.
            collector.a();
        }
        // A missing result is raised before keepAlive, so keepAlive runs only after some reply
        // arrived.
        if (statusResult == null) {
            throw new am("not response from server");
        }
        app.keepAlive();
        // An error-type reply is raised with n() as its message, after keepAlive.
        if (statusResult.i() == org.jivesoftware.smack.c.e.d) {
            throw new am(statusResult.n());
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        Logger.logDebug(TAG, "ReportIPCDefenceTask.run");

        try {
            sendDefence();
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
