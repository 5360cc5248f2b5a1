/*
 * Reacts to broadcasts carrying an int "state" extra by updating the owning client's speaker lock.
 * State 0 clears the lock and runs a HeadsetDisconnectTask on a new thread. State 1 sets the lock
 * and, while preview is active, posts message 24582 with false to the client's handler. Any other
 * value, or a missing extra, is ignored.
 */
package com.sn.camera.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.sn.camera.utils.Logger;

public class HeadsetReceiver extends BroadcastReceiver {
    /**
     * Local client instance to be processed.
     */
    final VsipManager owner;

    /**
     * Constructor.
     * 
     * @param owner
     *            Client instance.
     */
    public HeadsetReceiver(final VsipManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.hasExtra("state")) {
            if(intent.getIntExtra("state", 0) == 0) {
                Logger.logDebug(VsipManager.TAG, "IPC headset State change : not connected");
                owner.speakerLocked = false;
                new Thread(new HeadsetDisconnectTask(this)).start();
            }else if(intent.getIntExtra("state", 0) == 1) {
                Logger.logDebug(VsipManager.TAG, "IPC headset State change : connected");
                owner.speakerLocked = true;
                if(owner.previewActive) {
                    Message msg = owner.handler.obtainMessage(24582);
                    // The handler receives false as the message object.
                    msg.obj = false;           
                    owner.handler.sendMessage(msg);
                }
            }
        }
    }
}
