/*
 * Task that sends one ReceiptMessage whose id comes from a counter held by XmppManager. It then
 * keeps the connection alive and starts the next queued task, without waiting for a reply.
 */
package com.sn.camera.xmpp.handler;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

import com.sn.camera.task.BaseTask;

import org.jivesoftware.smack.Connection;
import com.sn.camera.task.TaskPriority;
import com.sn.camera.task.XmppManager;
import com.sn.packet.receipt.ReceiptMessage;

public class ReceiptMsgTask extends BaseTask {

    private static final String TAG = ReceiptMsgTask.class.getCanonicalName();
    XmppManager manager = null;

    public ReceiptMsgTask(XmppManager manager) {
        tag = StringUtils.hashClassName(ReceiptMsgTask.class, toString());
        setPriority(TaskPriority.vip);
        this.manager = manager;

    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        Logger.logDebug(TAG, "ReceiptMsgTask.run");
        Connection conn = manager.getConnection();
        ReceiptMessage receiptMessage = new ReceiptMessage();
        // The counter is raised before use, so a count of 4 becomes 5 and the id sent is the text
        // "5".
        manager.setReceiptCount(manager.getReceiptCount() + 1);
        receiptMessage.setId(manager.getReceiptCount() + "");
        conn.sendPacket(receiptMessage);

        manager.keepAlive();
        manager.runNextTask();

    }

}
