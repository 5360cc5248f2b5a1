/*
 * Base for queued Runnable tasks. Each task carries a tag derived from its runtime class, a
 * priority that defaults to common, running and reusable flags, and a deadline. Subclasses supply
 * getTag and may replace the tag.
 */
package com.sn.camera.task;

import com.sn.camera.utils.StringUtils;

public abstract class BaseTask implements Runnable {

    /** 任务类型 */
    protected String tag = StringUtils.hashClassName(this.getClass());

    /** 任务优先级 */
    private TaskPriority priority = TaskPriority.common;

    /** 任务结束时间 */
    private long deadline = System.currentTimeMillis() + 20000L;

    /** 任务运行标记 */
    private boolean running = false;

    /** 可重用标记 */
    private boolean reusable = true;

    private CompletionListener completionListener = null;

    public abstract String getTag();

    /**
     * The deadline counts from this call, not from construction. By default it is construction
     * time plus 20000 ms.
     */
    public void setTimeout(long timeoutMillis) {
        this.deadline = System.currentTimeMillis() + timeoutMillis;
    }

    public void setPriority(TaskPriority priority) {
        this.priority = priority;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void notifyCompletion() {
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }

    public void setReusable(boolean reusable) {
        this.reusable = reusable;
    }

    public TaskPriority getPriority() {
        return this.priority;
    }

    public long getDeadline() {
        return this.deadline;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isReusable() {
        return reusable;
    }
}
