/*
 * Task that sends a DefenceMessage to a device. It sets the operation on the message, wraps it in
 * a PacketBundle SET addressed to the device's full JID, and waits for the IQ reply with the same
 * packet ID. A missing reply or an ERROR reply becomes an XMPPException, which run prints before
 * the next queued task is always started.
 */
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

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class ReportIpcDefenceTask extends BaseTask {

    private static final String TAG = ReportIpcDefenceTask.class.getCanonicalName();

    private XmppManager manager;
    private DefenceMessage defence;
    private String deviceId;
    private String serial;
    private String operation;
    private NexucService service;

    public ReportIpcDefenceTask(XmppManager manager, String deviceId, String serial, String operation,
                                   DefenceMessage defence) {
        tag = StringUtils.hashClassName(ReportNmaInfoTask.class, deviceId);
        setPriority(TaskPriority.vip);
        this.manager = manager;
        // The message is held by reference, so setOperation in sendDefence changes the caller's
        // DefenceMessage too.
        this.defence = defence;
        this.deviceId = deviceId;
        this.serial = serial;
        this.operation = operation;
        this.service = manager.getNexucService();

    }

    private void sendDefence() throws XMPPException {
        Connection conn = manager.getConnection();

        PacketBundle publishIq = new PacketBundle();
        publishIq.setType(IQ.Type.SET);
        // The address is converted with getFullJid at send time, not in the constructor.
        publishIq.setTo(XmppIdentity.getFullJid(deviceId));

        // operation is written into the caller's DefenceMessage before it is added.
        defence.setOperation(operation);
        publishIq.addChildren(defence);
        // The collector is built after the bundle so it can filter on the bundle's packet ID, and
        // before sending so an early reply is not lost.
        PacketCollector collector = conn.createPacketCollector(new AndFilter(
                new PacketIDFilter(publishIq.getPacketID()),
                new PacketTypeFilter(IQ.class)));
        IQ statusResult;
        try {
            conn.sendPacket(publishIq);
            // This is null when the SmackConfiguration reply timeout passes without a matching IQ.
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
        // An error-type reply is raised with getError() as its message, after keepAlive.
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
        Logger.logDebug(TAG, "ReportIPCDefenceTask.run");

        try {
            sendDefence();
        } catch (XMPPException e) {
            // Errors of every kind are only printed. Nothing reports the failure to the service.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always runs, so a failed send still lets the next queued task start.
            manager.runNextTask();
        }
    }

}
