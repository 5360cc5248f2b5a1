/*
 * Queues BaseTask objects and runs them one at a time on a single-thread executor, through one
 * shared instance. addTask checks a new task's tag against the queued ones, may append it, and
 * calls runTask while nothing is marked running. runTask drops expired intelligent tasks, picks
 * one task by priority, takes it off the list and submits it. The list is the shared state and is
 * guarded by locking on the list itself. stop empties the queue and the history and shuts the
 * executor, after which nothing more can be submitted.
 */
package com.sn.camera.task;

import android.content.Context;

import com.sn.camera.control.Stoppable;
import com.sn.camera.service.listeners.TaskHub;
import com.sn.camera.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskManager implements Stoppable {
    static final String TAG = TaskManager.class.getCanonicalName();

    private static TaskManager instance;
    private Context context;
    private TaskHistory history;
    /**
     * Pending tasks in insertion order. addTask, runTask, stop and clearTasks all lock on this
     * list.
     */
    private ArrayList tasks = null;
    private ExecutorService executor;
    /**
     * Read and written only while the tasks lock is held in addTask and runTask.
     */
    private boolean running = false;

    /**
     * Registers with TaskHub before the queue and history exist, then creates one worker thread so
     * submitted tasks run strictly one after another.
     */
    private TaskManager(Context context) {
        this.context = context;
        TaskHub.getInstance().register(this);
        executor = Executors.newSingleThreadExecutor();
        tasks = new ArrayList();
        history = new TaskHistory(this);
    }

    /**
     * Returns null for a null context; otherwise the first call's context builds the single
     * instance and later contexts are ignored.
     */
    public static TaskManager getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            instance = new TaskManager(context);
        }

        return instance;
    }

    /**
     * Returns null instead of submitting when the executor is shut down or the task is null;
     * callers treat null as failure.
     */
    private Future submit(Runnable task) {
        Future future = null;
        if (executor.isTerminated() || executor.isShutdown() || task == null) {
            return future;
        }
        future = executor.submit(task);
        return future;
    }

    /**
     * Returns true when any queued task shares the tag, and removes that match only if it reports
     * isRunning. The scan stops at the first match, so at most one entry goes. Example: the queue
     * holds X with tag t and X is not running; checking Y with tag t returns true and X stays.
     */
    private boolean removeRepeated(BaseTask task) {
        if (task == null) {
            return false;
        }
        boolean remove = false;
        Iterator iterator = tasks.iterator();
        while (iterator.hasNext()) {
            BaseTask item = (BaseTask) iterator.next();
            if (task.getTag().equals(item.getTag())) {
                if (item.isRunning()) {
                    Logger.logDebug(TAG, "#Task# remove repetitive task: "
                            + item.getClass().getCanonicalName());
                    iterator.remove();
                    remove = true;
                    break;
                } else {
                    remove = true;
                    break;
                }
            }
        }
        return remove;
    }

    // vip first, then the first mutual, then the first common, then the first intelligent task
    private BaseTask pickNextTask() {
        BaseTask mutualTask = null;
        BaseTask commonTask = null;
        BaseTask intelligentTask = null;
        BaseTask vipTask = null;
        // The loop stops at the first vip entry, so the lower ranks are gathered only from entries
        // before it; a vip always wins anyway. Example: [common A, intelligent B, mutual C] yields
        // C, and without C it yields A.
        for (Iterator it = tasks.iterator(); it.hasNext(); ) {
            BaseTask entry = (BaseTask) it.next();

            if (entry.getPriority().equals(TaskPriority.vip)) {
                vipTask = entry;
            }
            if (mutualTask == null) {
                if (entry.getPriority().equals(TaskPriority.mutual)) {
                    mutualTask = entry;
                }
            }
            if (commonTask == null) {
                if (entry.getPriority().equals(TaskPriority.common)) {
                    commonTask = entry;
                }
            }
            if (intelligentTask == null) {
                if (entry.getPriority().equals(TaskPriority.intelligent)) {
                    intelligentTask = entry;
                }
            }
            if (vipTask != null) {
                break;
            }
        }
        BaseTask picked = vipTask;
        if (picked == null) {
            if (mutualTask == null) {
                if (commonTask != null) {
                    picked = commonTask;
                } else {
                    picked = intelligentTask;
                }
            } else {
                picked = mutualTask;
            }
        }
        return picked;
    }

    /**
     * Does nothing when exactly one task is queued, so a lone expired task still runs. Otherwise
     * it notifies and removes each intelligent task whose deadline has passed; other priorities
     * never expire here.
     */
    private void removeExpired() {
        if (tasks.size() == 1) {
            return;
        }
        long currentTs = System.currentTimeMillis();
        BaseTask lastExpired = null;
        for (Iterator<BaseTask> it = tasks.iterator(); it.hasNext(); ) {
            BaseTask entry = it.next();
            if (entry.getPriority().equals(TaskPriority.intelligent)
                    && entry.getDeadline() < currentTs) {
                if (lastExpired == null) {
                    lastExpired = entry;
                }

                entry.notifyCompletion();

                SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");
                Date date = new Date(entry.getDeadline());
                Logger.logDebug(
                        TAG,
                        "#Task# remove expired task : "
                                + entry.getClass().getCanonicalName()
                                + "  exp time: " + df.format(date));

                it.remove();
            }
        }

        // keep one expired task when nothing else is left
        if (tasks != null && tasks.isEmpty() && lastExpired != null) {
            // lastExpired is the first expired entry in list order.
            tasks.add(lastExpired);
        }
    }

    /**
     * Returns 3 for a null task or list, and 0 after a plain append. It returns 1 when
     * removeRepeated found a same-tag entry; in that case the new task is appended only if it
     * reports isRunning, and otherwise it is dropped.
     */
    public int addTask(BaseTask task) {

        if (task == null) {
            Logger.logDebug(TAG, "#Task# try to add an empty task");
            return 3;
        }

        if (tasks == null) {
            Logger.logDebug(TAG, "#Task# taskList empty return");
            return 3;
        } else {

            Logger.logDebug(TAG,
                    "#Task# priority = " + task.getPriority() + "  tag: "
                            + task.getTag());
            Logger.logDebug(TAG,
                    "#Task# class :" + task.getClass().getCanonicalName());
            synchronized (tasks) {
                if (removeRepeated(task)) {
                    if (task.isRunning()) {
                        tasks.add(task);
                        if (!running) {
                            // This thread already holds the tasks lock. Java monitors are
                            // reentrant, so runTask's own synchronized block does not wait.
                            runTask();
                        }
                        Logger.logDebug(TAG,
                                "#Task# taskList size : " + tasks.size());
                        Logger.logDebug(TAG, "#Task# end addTask");
                    } else {
                        Logger
                                .logDebug(TAG,
                                        "#Task# the task is exist, end addTask.");
                        Logger.logDebug(TAG, "#Task# exist task size: "
                                + tasks.size());
                        for (Iterator<BaseTask> it = tasks.iterator(); it
                                .hasNext(); ) {
                            BaseTask t = it.next();
                            Logger
                                    .logDebug(
                                            TAG,
                                            "#Task# exist task : "
                                                    + t.getClass()
                                                    .getCanonicalName());
                        }
                        Logger.logDebug(TAG, "#Task# isRunning : " + running);
                        if (!running) {
                            // Starts the queue even though the new task was dropped, so the tasks
                            // already queued still get picked.
                            runTask();
                            Logger.logError(TAG, "#Task# running : " + running);
                        }
                    }
                    return 1;
                } else {
                    Logger.logDebug(TAG, "#Task# begin addTask: "
                            + task.getClass().getCanonicalName());
                    tasks.add(task);
                    if (!running) {
                        runTask();
                    }
                }

            }
            Logger.logDebug(TAG, "#Task# taskList size : " + tasks.size());
            Logger.logDebug(TAG, "#Task# end addTask");
            return 0;
        }
    }

    @Override
    public void stop() {
        // Queued tasks are dropped without notifyCompletion, unlike in clearTasks. After the
        // shutdown, runTask can no longer submit anything.
        if (history != null) {
            synchronized (history) {
                history.clearHistory();
            }
        }
        if (tasks != null) {
            synchronized (tasks) {
                tasks.clear();
            }
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Skips the queue, priorities and running flag and submits straight to the same single thread,
     * so the task runs after work already submitted. Returns false when the executor is shut down
     * or the task is null.
     */
    public boolean promptlySubmitTask(Runnable task) {
        boolean success = true;
        Future future = submit(task);
        if (future == null) {
            Logger.logWarn(TAG, "#Task# promptlySubmitTask empty runTask");
            success = false;
        }
        return success;
    }

    /**
     * Stops new submissions but leaves the queue intact; per ExecutorService.shutdown, work
     * already submitted still finishes.
     */
    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Picks, removes and submits one task. running turns false only when a call finds nothing to
     * pick or cannot submit, so addTask won't start another while it is true.
     */
    public void runTask() {
        Logger.logDebug(TAG, "#Task# begin runTask");
        synchronized (tasks) {
            if (tasks == null || tasks.isEmpty()) {
                running = false;
                Logger.logDebug(TAG, "#Task# runTask task list empty");
                return;
            }
            removeExpired();
            BaseTask picked = pickNextTask();
            if (picked == null) {
                running = false;
                return;
            }
            // Removed before submitting so that a later pick cannot choose the same task again.
            tasks.remove(picked);
            Logger.logDebug(TAG,
                    "#Task# runTask task : " + picked.getClass().getCanonicalName());
            running = true;
            Future future = submit(picked);
            if (future == null) {
                Logger.logWarn(TAG, "#Task# empty runTask");
                // not submitted: the task ends here, and a later addTask picks again
                picked.notifyCompletion();
                running = false;
            }
        }
        Logger.logDebug(TAG, "#Task# end runTask, taskList size : " + tasks.size());
    }

    /**
     * Notifies and removes only reusable tasks. Non-reusable ones, such as a graceful
     * DisconnectTask, stay queued, and null entries are left in place.
     */
    public void clearTasks() {
        if (tasks != null) {
            synchronized (tasks) {
                Iterator iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    BaseTask task = (BaseTask) iterator.next();
                    if (task != null) {
                        if (task.isReusable()) {
                            Logger.logDebug(TAG, "#Task# clear task: "
                                    + task.getClass().getCanonicalName());
                            task.notifyCompletion();
                            iterator.remove();
                        } else {
                            Logger.logDebug(TAG, "#Task# hold task: "
                                    + task.getClass().getCanonicalName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the history built in the constructor, and creates a new one only if the field is
     * null.
     */
    public TaskHistory getHistory() {
        if (history == null) {
            history = new TaskHistory(this);
        }
        return history;
    }
}
