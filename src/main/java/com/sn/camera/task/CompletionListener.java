/*
 * Single callback that BaseTask.notifyCompletion invokes when a listener is set.
 */
package com.sn.camera.task;

public interface CompletionListener {
    void onComplete();
}
