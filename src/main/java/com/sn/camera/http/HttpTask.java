package com.sn.camera.http;

import com.sn.camera.utils.StringUtils;

/**
 * Common ancestor of the queued HTTP tasks.
 */
public abstract class HttpTask implements Runnable
{
    protected boolean enabled = true;

    /**
     * Name of the task, built from the class and its arguments.
     * The queue treats tasks with the same name as repeated.
     */
    protected String taskName = StringUtils.hashClassName(getClass());

    /**
     * A queued unique task is removed when a task with the same name is added. A new unique task
     * is queued even if its name was already queued.
     */
    private boolean unique = false;
    private TaskCallback listener = null;

    protected String getTaskName()
    {
        return taskName;
    }

    public void setUnique(boolean unique) { this.unique = unique; }
    public boolean isUnique() { return unique;}
}
