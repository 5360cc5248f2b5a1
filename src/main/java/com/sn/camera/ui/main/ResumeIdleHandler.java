/*
 * Calls activity.resetPreview, after a debug log line, the first time the message queue it is
 * registered with runs out of messages.
 */
package com.sn.camera.ui.main;

import android.os.MessageQueue;

import com.sn.camera.utils.Logger;

class ResumeIdleHandler implements MessageQueue.IdleHandler {
    final Main2Activity activity;

    ResumeIdleHandler(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        Logger.logDebug(activity.getClassName(), "onResume..queueIdle.");
        activity.resetPreview();

        // Returning false removes this handler, so resetPreview runs once.
        return false;
    }

}
