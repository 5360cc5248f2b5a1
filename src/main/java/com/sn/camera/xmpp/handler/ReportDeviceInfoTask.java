package com.sn.camera.xmpp.handler;

import android.os.Build;

import com.sn.camera.model.RosterEntry;
import com.sn.camera.control.RosterManager;
import com.sn.camera.service.NexucService;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.DeviceInfoIq;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

public class ReportDeviceInfoTask extends BaseTask {

    private static final String TAG = ReportDeviceInfoTask.class.getCanonicalName();

    private XmppManager app;
    private String deviceId;
    private String serial;
    private String host;
    private String version;
    private NexucService service;

    public ReportDeviceInfoTask(XmppManager xmpp, String deviceId, String serial, String host,
                                String version) {
        tag = StringUtils.hashClassName(ReportDeviceInfoTask.class);
        setPriority(TaskPriority.vip);
        this.app = xmpp;
        this.deviceId = deviceId;
        this.serial = serial;
        this.host = host;
        this.version = version;
        this.service = xmpp.getNexucService();

    }

    /**
     * Most fields come from the stored roster entry. Of the constructor arguments, only version is
     * sent, as the serial number. A null entry throws, and run catches it.
     */
    private void sendDeviceInfo() throws am {
        RosterManager manager = RosterManager.getInstance(service);
        RosterEntry phone = manager.loadRosterEntry();
        ak conn = app.getConnection();
        DeviceInfoIq infoIq = new DeviceInfoIq();
        infoIq.a(org.jivesoftware.smack.c.e.b);
        infoIq.setLanguage(phone.language);

        infoIq.setSoftwareVersion(phone.version);
        // For example, release 9 gives "Android 9".
        infoIq.setOs("Android " + Build.VERSION.RELEASE);
        infoIq.setHardwareVersion(phone.hardwareVersion);
        infoIq.setManufacture(phone.manufacture);
        infoIq.setSerialNumber(version);
        infoIq.setTypeName(phone.deviceType);

        org.jivesoftware.smack.m collector = conn.a(new org.jivesoftware.smack.b.a(
                new org.jivesoftware.smack.b.d(infoIq.k()),
                new org.jivesoftware.smack.b.e(org.jivesoftware.smack.c.d.class)));

        org.jivesoftware.smack.c.d statusResult;
        try {
            conn.a(infoIq);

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
        // A reply of type c.e.d is raised with n() as its message, after keepAlive has already
        // run.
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
        Logger.logDebug(TAG, "ReportDeviceInfoTask.run");

        try {
            sendDeviceInfo();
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
