package com.sn.camera.control;

import android.os.Message;

/**
 * After the headset is unplugged, message 24582 carrying true turns the speaker back on, but only
 * while a preview is active.
 */
class HeadsetDisconnectTask implements Runnable {
    final HeadsetReceiver receiver;

    HeadsetDisconnectTask(HeadsetReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver.owner.previewActive) {
            Message msg = receiver.owner.handler.obtainMessage(24582);
            msg.obj = true;
            receiver.owner.handler.sendMessage(msg);
        }
    }
}
