package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;
import com.sn.camera.task.BaseTask;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.DevsetIq;

import org.jivesoftware.smack.ak;

/**
 * Sends nothing. Any exception, including one from a null connection, is only printed, and the
 * task reports no failure.
 */
public class AcceptDevSetTask extends BaseTask {

    static String TAG = AcceptDevSetTask.class.getCanonicalName();
    private XmppManager app;

    public AcceptDevSetTask(XmppManager xmpp) {
        // The tag depends only on the class, so every instance gets the same one.
        tag = StringUtils.hashClassName(AcceptDevSetTask.class);
        setPriority(TaskPriority.vip);
        this.app = xmpp;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        Logger.logDebug(TAG, "AcceptDevSetTask.run");

        try {
            ak conn = app.getConnection();
            MslMessageListener msgPacketListener = new MslMessageListener(app);
            // listen for incoming device setting packets
            conn.a(msgPacketListener, new org.jivesoftware.smack.b.a(
                    new org.jivesoftware.smack.b.e(DevsetIq.class)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
