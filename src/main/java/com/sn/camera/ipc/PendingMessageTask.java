package com.sn.camera.ipc;

import com.sn.camera.service.listeners.EventDispatcher2;
import com.sn.camera.utils.Logger;

import java.util.Iterator;
import java.util.TimerTask;

import org.jivesoftware.smack.g.a_2;

/**
 * Runs on the receiver's timer thread. Each tick dispatches and removes at most one queued
 * command, so the queue drains in arrival order at one command per 450 ms.
 */
class PendingMessageTask extends TimerTask {
    final IpcMessageReceiver owner;

    PendingMessageTask(IpcMessageReceiver owner) {

        this.owner = owner;
    }

    @Override public void run() {
        synchronized (this.owner.pendingMessages) {
            Iterator iterator = owner.pendingMessages.iterator();
            if (iterator.hasNext()) {
                String message = (String) iterator.next();
                int pos = message.indexOf(":");
                String data0 = null;
                String data1 = null;
                if ((pos != -1) && (pos != 0) && (pos != message.length())) {
                    data0 = message.substring(0, pos);
                    data1 = message.substring(pos + 1, message.length());

                    data1 = new String(a_2.a(data1));
                }
                Logger.logDebug(IpcMessageReceiver.TAG, "IPC RCV Message Nid="
                        + data0 + "  context=" + data1);

                // Uses the receiver's currentSession, which is the device of the latest incoming
                // message. A command that fails to split is still removed without being
                // dispatched.
                if ((data0 != null) && (data1 != null))
                    EventDispatcher2.getInstance().notifyCommentReceived(
                            owner.currentSession.deviceId,
                            owner.currentSession.deviceName,
                            owner.currentSession.deviceModel, data0, data1);
                iterator.remove();
            }
        }
    }
}
