/*
 * Holds two maps for a TaskManager, and clearHistory empties the history map, which
 * TaskManager.stop calls.
 */
package com.sn.camera.task;

import com.sn.camera.utils.Logger;

import java.util.HashMap;

public class TaskHistory {

    final TaskManager manager;

    private HashMap history;
    private HashMap lastRun;

    public TaskHistory(TaskManager manager) {
        super();

        this.manager = manager;
        this.history = new HashMap();
        this.lastRun = new HashMap();
    }

    public void clearHistory() {
        // Locks on the map itself, so the clear cannot interleave with other code locking the same
        // map.
        synchronized (this.history) {
            if (this.history != null) {
                Logger.logWarn(TaskManager.TAG,
                        "#Task history# clear all history task.");
                this.history.clear();
            }
        }
    }
}
