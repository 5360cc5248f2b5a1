/*
 * Task that, when run, subscribes an MslMessageListener to the XMPP connection for every incoming
 * DevsetIq packet. It sends nothing and waits for nothing, and the listener stays registered after
 * run returns.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

import com.sn.camera.task.BaseTask;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;

import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.camera.xml.DevsetIq;

public class AcceptDevSetTask extends BaseTask {

    static String TAG = AcceptDevSetTask.class.getCanonicalName();
    private XmppManager manager;

    public AcceptDevSetTask(XmppManager manager) {
        // The tag has no per-instance part, so every AcceptDevSetTask carries the same tag.
        tag = StringUtils.hashClassName(AcceptDevSetTask.class);
        setPriority(TaskPriority.vip);
        this.manager = manager;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        Logger.logDebug(TAG, "AcceptDevSetTask.run");

        try {
            // Each run registers one more listener. Any exception raised while doing so is only
            // printed.
            Connection conn = manager.getConnection();
            MslMessageListener msgPacketListener = new MslMessageListener(manager);
            // listen for incoming device setting packets
            conn.addPacketListener(msgPacketListener, new AndFilter(
                    new PacketTypeFilter(DevsetIq.class)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
