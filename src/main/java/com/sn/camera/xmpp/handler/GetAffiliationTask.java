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

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

public class GetAffiliationTask extends BaseTask {

    private static final String TAG = GetAffiliationTask.class.getCanonicalName();
    private XmppManager app;
    private String userKey;
    private List items;

    /**
     * The raw userKey goes into the tag, but the full JID is what gets stored and used.
     */
    public GetAffiliationTask(XmppManager xmpp, String userKey, List items) {
        tag = StringUtils.hashClassName(GetAffiliationTask.class, userKey);
        setRunning(false);
        setPriority(TaskPriority.vip);
        this.app = xmpp;
        this.userKey = XmppIdentity.getFullJid(userKey);
        this.items = items;
    }

    private void sendAffiliation() throws am {

        ak conn = app.getConnection();

        MemberList affiliationsRequest = new MemberList();

        affiliationsRequest.a(org.jivesoftware.smack.c.e.b);
        affiliationsRequest.m(userKey);

        // Every element must be an ImageItem, or a ClassCastException ends the send and is printed
        // in run. Its jid becomes the nid and its role the role.
        for (Object o : items) {
            ImageItem image = (ImageItem) o;
            Buddy member = new Buddy(image.role);
            member.setLabel(image.jid);
            affiliationsRequest.add(member);
        }

        org.jivesoftware.smack.m collector = conn.a(new org.jivesoftware.smack.b.a(
                new org.jivesoftware.smack.b.d(affiliationsRequest.k()),
                new org.jivesoftware.smack.b.e(org.jivesoftware.smack.c.d.class)));

        try {
            conn.a(affiliationsRequest);
        } finally {
            // No reply is read, so the collector is cancelled once the request is sent.
            collector.a();
        }

    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        Logger.logDebug(TAG, "GetAffiliationTask.run");
        NexucService service = app.getNexucService();
        try {
            sendAffiliation();
        } catch (am xee) {
            xee.printStackTrace();
            // Only am errors reach the service. Other exceptions are just printed.
            service.getErrorMessage(xee);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            app.stopReconnection();
        }
        // This runs after the finally block, so it happens whether or not sending failed.
        app.getAffiliation(XmppIdentity.getJid(app.getNexucService()));

    }

}
