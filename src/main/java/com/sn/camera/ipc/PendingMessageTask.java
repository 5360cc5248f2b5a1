/*
 * A TimerTask that flushes IpcMessageReceiver.pendingMessages one command per run. Under the
 * list's lock it takes the oldest entry, splits it at the first ':' into an id and a Base64
 * payload, decodes the payload, raises notifyCommentReceived and removes the entry.
 * startFlushTimer runs it every 450 ms, so n queued commands take n runs to clear. A run on an
 * empty queue does nothing.
 */
package com.sn.camera.ipc;

import org.jivesoftware.smack.util.Base64;

import com.sn.camera.service.listeners.EventDispatcher2;
import com.sn.camera.utils.Logger;

import java.util.Iterator;
import java.util.TimerTask;

class PendingMessageTask extends TimerTask {
    final IpcMessageReceiver owner;

    PendingMessageTask(IpcMessageReceiver owner) {

        this.owner = owner;
    }

    @Override public void run() {
        // Holding the list's monitor for the whole run stops onSipMessage from adding while the
        // iterator is open, which would otherwise make the iterator fail with a concurrent
        // modification.
        synchronized (this.owner.pendingMessages) {
            Iterator iterator = owner.pendingMessages.iterator();
            if (iterator.hasNext()) {
                String message = (String) iterator.next();
                int pos = message.indexOf(":");
                String nid = null;
                String text = null;
                if ((pos != -1) && (pos != 0) && (pos != message.length())) {
                    nid = message.substring(0, pos);
                    text = message.substring(pos + 1, message.length());

                    text = new String(Base64.decode(text));
                }
                Logger.logDebug(IpcMessageReceiver.TAG, "IPC RCV Message Nid="
                        + nid + "  context=" + text);

                // Uses the receiver's currentDevice, which is the device of the latest incoming
                // message. A command that fails to split is still removed without being
                // dispatched.
                if ((nid != null) && (text != null))
                    EventDispatcher2.getInstance().notifyCommentReceived(
                            owner.currentDevice.deviceId,
                            owner.currentDevice.deviceName,
                            owner.currentDevice.deviceModel, nid, text);
                iterator.remove();
            }
        }
    }
}
