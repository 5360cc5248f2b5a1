/*
 * Sends one MemberList set iq to a user's full jid, with a Buddy for each item carrying that
 * item's role and its jid as nid, and then asks the manager for this device's own affiliation. run
 * drives the whole task: sendAffiliation builds and sends the request, and every exception it
 * throws is caught and printed. runNextTask is called in a finally block, so the task queue moves
 * on even when the send fails.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.model.ImageItem;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.Buddy;
import com.sn.camera.xml.MemberList;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class ReportAffiliationTask extends BaseTask {

    private static final String TAG = ReportAffiliationTask.class.getCanonicalName();
    private XmppManager manager;
    private String userKey;
    private List items;

    /**
     * The tag is built from the class and the userKey exactly as passed in, before that key is
     * turned into a full jid.
     */
    public ReportAffiliationTask(XmppManager manager, String userKey, List items) {
        tag = StringUtils.hashClassName(ReportAffiliationTask.class, userKey);
        setRunning(false);
        setPriority(TaskPriority.vip);
        this.manager = manager;
        // userKey is stored only as a full jid, so sendAffiliation addresses the iq with it as it
        // is.
        this.userKey = XmppIdentity.getFullJid(userKey);
        this.items = items;
    }

    private void sendAffiliation() throws XMPPException {

        Connection conn = manager.getConnection();

        MemberList affiliationsRequest = new MemberList();

        affiliationsRequest.setType(IQ.Type.SET);
        affiliationsRequest.setTo(userKey);

        // Every element must be an ImageItem, or a ClassCastException ends the send and is printed
        // in run. Its jid becomes the nid and its role the role.
        for (Object o : items) {
            ImageItem image = (ImageItem) o;
            Buddy member = new Buddy(image.role);
            member.setNid(image.jid);
            affiliationsRequest.add(member);
        }

        // The collector matches this request's packet id and IQ type, and it is created before the
        // request is sent.
        PacketCollector collector = conn.createPacketCollector(new AndFilter(
                new PacketIDFilter(affiliationsRequest.getPacketID()),
                new PacketTypeFilter(IQ.class)));

        try {
            conn.sendPacket(affiliationsRequest);
        } finally {
            // No reply is read, so the collector is cancelled once the request is sent.
            collector.cancel();
        }

    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        Logger.logDebug(TAG, "ReportAffiliationTask.run");
        NexucService service = manager.getNexucService();
        try {
            sendAffiliation();
        } catch (XMPPException xee) {
            xee.printStackTrace();
            // Only XMPPException errors reach the service. Other exceptions are just printed.
            service.getErrorMessage(xee);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.runNextTask();
        }
        // This call comes after the try block, so it also runs after each caught exception, and
        // always after runNextTask has been called.
        manager.getAffiliation(XmppIdentity.getJid(manager.getNexucService()));

    }

}
