/*
 * Task that sends this phone's details to the server as a DeviceInfoIq SET and waits for the reply
 * carrying the same packet ID. Language, versions, manufacturer and device type come from the
 * roster entry loaded through RosterManager, and the OS string is built from the running Android
 * release. run prints any failure and always moves the queue on.
 */
package com.sn.camera.xmpp.handler;

import android.os.Build;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;

import com.sn.camera.model.RosterEntry;
import com.sn.camera.control.RosterManager;
import com.sn.camera.service.NexucService;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.DeviceInfoIq;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class ReportDeviceInfoTask extends BaseTask {

    private static final String TAG = ReportDeviceInfoTask.class.getCanonicalName();

    private XmppManager manager;
    private String appVersion;
    private String model;
    private String osVersion;
    private String token;
    private NexucService service;

    public ReportDeviceInfoTask(XmppManager manager, String appVersion, String model, String osVersion,
                                String token) {
        // The tag has no argument, so every instance of this task carries the same tag.
        tag = StringUtils.hashClassName(ReportDeviceInfoTask.class);
        setPriority(TaskPriority.vip);
        this.manager = manager;
        this.appVersion = appVersion;
        this.model = model;
        this.osVersion = osVersion;
        this.token = token;
        // The service is captured once here and used later to reach RosterManager.
        this.service = manager.getNexucService();

    }

    /**
     * Most fields come from the stored roster entry. Of the constructor arguments, only token is
     * sent, as the serial number. A null entry throws, and run catches it.
     */
    private void sendDeviceInfo() throws XMPPException {
        RosterManager rosterManager = RosterManager.getInstance(service);
        RosterEntry phone = rosterManager.loadRosterEntry();
        Connection conn = manager.getConnection();
        DeviceInfoIq infoIq = new DeviceInfoIq();
        infoIq.setType(IQ.Type.SET);
        infoIq.setLanguage(phone.language);

        infoIq.setSoftwareVersion(phone.version);
        // The OS field is the word Android, a space, then Build.VERSION.RELEASE.
        infoIq.setOs("Android " + Build.VERSION.RELEASE);
        infoIq.setHardwareVersion(phone.hardwareVersion);
        infoIq.setManufacture(phone.manufacture);
        infoIq.setSerialNumber(token);
        infoIq.setTypeName(phone.deviceType);

        // Listening starts before the packet is sent and is keyed on its packet ID, so a fast
        // reply is still caught.
        PacketCollector collector = conn.createPacketCollector(new AndFilter(
                new PacketIDFilter(infoIq.getPacketID()),
                new PacketTypeFilter(IQ.class)));

        IQ statusResult;
        try {
            conn.sendPacket(infoIq);

            // This is null if the SmackConfiguration reply timeout passes with no matching IQ.
            statusResult =
                    (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } finally {
            // Called before the null check, so it also runs when no result came back or when
            // sending threw.
            collector.cancel();
        }
        if (statusResult == null) {
            throw new XMPPException("not response from server");
        }
        manager.keepAlive();
        // A reply of type ERROR is raised with getError() as its message, after keepAlive has already
        // run.
        if (statusResult.getType() == IQ.Type.ERROR) {
            throw new XMPPException(statusResult.getError());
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
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always runs, so a failed report never stalls the task queue.
            manager.runNextTask();
        }
    }

}
