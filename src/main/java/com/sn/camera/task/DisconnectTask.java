/*
 * Closes the XMPP connection held by an XmppManager, either gracefully or at once, as a vip task,
 * and always hands control back to the manager's queue afterwards.
 */
package com.sn.camera.task;

import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

public class DisconnectTask extends BaseTask {
    final XmppManager manager;
    private boolean graceful = false;

    public DisconnectTask(XmppManager manager, boolean graceful) {
        super();
        this.manager = manager;
        this.graceful = graceful;
        // The tag depends on the graceful flag, so two graceful disconnects count as repeats in
        // removeRepeated, while a graceful and an immediate one do not.
        tag = StringUtils.hashClassName(DisconnectTask.class, String
                .valueOf(graceful));
        if (graceful) {
            // A non-reusable task survives TaskManager.clearTasks and stays queued.
            setReusable(false);
        }
        setPriority(TaskPriority.vip);
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        try {
            Logger.logDebug(XmppManager.TAG, "disconnect.run");
            if (manager.connection != null) {
                if (graceful) {
                    manager.connection.disconnectGracefully();
                } else {
                    manager.connection.disconnectNow();
                }
            }
        } finally {
            // Runs even when the connection is null or the disconnect throws, so the queue keeps
            // moving.
            XmppManager.instance.runNextTask();
        }
    }

}
