/*
 * Runs live-stream HTTP tasks through one shared queue with at most five in flight. Each add
 * method builds a task and hands it to addTask, which settles duplicates by task name, appends the
 * task to taskList and, while a slot is free, calls runNextTask to submit the oldest queued task
 * to a fixed pool of five threads. A finished task calls onTaskEnded, which frees its slot and
 * starts the next one. taskList and runningCount are shared between callers and pool threads and
 * change under the taskList lock. getErrorText turns an ApiException into display text from the
 * service's string resources.
 */
package com.sn.camera.http;

import android.content.Context;

import com.sn.camera.R;
import com.sn.camera.http.live.EditLiveTask;
import com.sn.camera.http.live.LiveGetResourceTask;
import com.sn.camera.http.live.LivePubTask;
import com.sn.camera.http.live.LiveTermTask;
import com.sn.camera.http.live.ResumeLiveTask;
import com.sn.camera.http.live.SuspendLiveTask;
import com.sn.camera.model.LiveStream;
import com.sn.camera.net.ApiException;
import com.sn.camera.service.NexucService;
import com.sn.camera.ui.VhomeApplication;
import com.sn.camera.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpTaskQueue
{
    private static final String TAG = HttpTaskQueue.class.getCanonicalName();
    private static HttpTaskQueue instance = null;
    private NexucService service = null;
    private Context context = null;
    /**
     * Tasks waiting to be submitted, oldest first. A task leaves this list when it is submitted,
     * so running tasks are not in it. Its monitor also guards runningCount.
     */
    private ArrayList taskList = new ArrayList();
    /**
     * Both the thread count of the pool and the cap that runNextTask puts on runningCount.
     */
    private static final int MAX_RUN_COUNT = 5;
    private int runningCount = 0;

    private ExecutorService executor;

    private HttpTaskQueue(Context context){
        this.context = context;
        executor = Executors.newFixedThreadPool(MAX_RUN_COUNT);

        // When the queue is created from the service itself it uses that object; any other context
        // falls back to the application's service.
        if (context instanceof NexucService){
            service = (NexucService)context;
        }else {
            service = VhomeApplication.getInstance().getNexucService();
        }
    }

    /**
     * Only the first call's context is used; later calls return the same queue and ignore their
     * argument.
     */
    public static HttpTaskQueue getInstance(Context context){
        if (instance == null){
            instance = new HttpTaskQueue(context);
        }
        return instance;
    }

    private Future submitRunnable(Runnable runnable){
        if (!executor.isTerminated() && !executor.isShutdown() && runnable != null){
            return executor.submit(runnable);
        }
        return null;
    }

    private void addTask(HttpTask task){
        if (task == null){
            Logger.logDebug(TAG, "#http Task# try to add an empty task");
        }
        synchronized (taskList){
            // isRepeated has already removed a queued unique task with the same name, so a unique
            // newcomer replaces it and goes to the back of the list. For example, two addLivePub
            // calls for the same dnid, token and device leave only the second one queued.
            if (isRepeated(task)) {
                if (task.isUnique()) {
                    taskList.add(task);
                    if (runningCount < MAX_RUN_COUNT) {
                        runNextTask();
                    }
                    Logger.logDebug(TAG, "#http Task# taskList size : " + taskList.size());
                    Logger.logDebug(TAG, "#http Task# end addTask");
                } else {
                    Logger.logDebug(TAG, "#http Task# the task is exist, end addTask : " + task.getTaskName());
                }
            } else {
                Logger.logDebug(TAG, "#http Task# addTask: " + task.getClass().getCanonicalName());
                taskList.add(task);

                if (runningCount < MAX_RUN_COUNT) {
                    runNextTask();
                }
            }
        }
    }

    public NexucService getService(){
        return service;
    }

    /**
     * Codes -1 and 20001 to 20003 get fixed messages, for example 20001 gives the ticket_invalid
     * text; any other code falls through to buildErrorMessage.
     */
    public String getErrorText(ApiException ex)
    {
        String msg = ex.getMessage();
        String text;
        int code = ex.getErrorCode();
        switch (code)
        {
            case -1:
                text = service.getString(R.string.http_link_error);
                break;
            case 20001:
                text = service.getString(R.string.ticket_invalid);
                break;
            case 20002:
                text = service.getString(R.string.auth_miss);
                break;
            case 20003:
                text = service.getString(R.string.level_low);
                break;
            default:
                text = buildErrorMessage(ex);
                break;
        }
        return text;
    }

    /**
     * The exact message "Http Error" chooses the http_link_error_code format with the code filled
     * in; any other or null message gives the request_failure text followed by the code in
     * brackets, so code 404 gives that text plus "(404)".
     */
    private String buildErrorMessage(ApiException ex)
    {
        String text = ex.getMessage();
        if (null == text || !text.equals("Http Error"))
        {
            text = service.getString(R.string.request_failure) + "(" + ex.getErrorCode() + ")";
        }
        else
        {
            text = String.format(service.getString(R.string.http_link_error_code), ex.getErrorCode());
        }

        return text;
    }

    /**
     * Every task calls this from its finally block, so the slot is released and the next queued
     * task starts whether the request succeeded or failed. The count changes under the queue's
     * lock, as in runNextTask and addTask.
     */
    public void onTaskEnded(String tag){
        Logger.logDebug(TAG, "#http Task# runNextTask, end Task : " + tag);
        synchronized (taskList){
            runningCount--;
            runNextTask();
        }
    }

    /**
     * Starts at most one task per call, always the oldest queued; with all five slots taken it
     * returns and the task waits for the next onTaskEnded.
     */
    private void runNextTask()
    {
        Logger.logDebug(TAG, "#http Task# runTask, currentRunTaskCnt = " + runningCount);
        if (runningCount >= MAX_RUN_COUNT){
            return;
        }
        synchronized (taskList)
        {
            if (taskList.size() > 0){
                HttpTask task = (HttpTask)taskList.get(0);
                // Taken off the list before submission, so isRepeated no longer sees it and a
                // running task never blocks a new one with the same name.
                taskList.remove(task);
                Future future = submitRunnable(task);
                runningCount ++;
                Logger.logDebug(TAG, "#http Task# runTask task : " + task.getClass().getCanonicalName()
                        + ", currentRunTaskCnt = " + runningCount);
                if(future == null){
                    Logger.logWarn(TAG, "#http Task# empty runTask");
                }
            }
        }
    }

    /**
     * Returns true when a queued task has the same name as the given one, stopping at the first
     * match. As a side effect it removes that match when the match is unique, which addTask relies
     * on to replace it. A null task gives false.
     */
    private boolean isRepeated(HttpTask task)
    {
        boolean result = false;
        if (task != null ) {
            HttpTask temp;
            for (Iterator iterator = taskList.iterator(); iterator.hasNext(); ) {
                temp = (HttpTask) iterator.next();
                if (task.getTaskName().equals(temp.getTaskName())) {
                    result = true;
                    if (temp.isUnique()) {
                        Logger.logDebug(TAG, "#http Task# remove repetitive task: " + temp.getClass().getCanonicalName());
                        iterator.remove();
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The add methods return at once; each request runs later on a pool thread and reports through
     * CameraEventDispatcher.
     */
    public void addEditLive(String dnid, String unid, LiveStream stream){
        addTask(new EditLiveTask(dnid,unid, stream, this));
    }

    public void addLivePub(String dnid,String token, String deviceId, LiveStream stream){
        addTask(new LivePubTask(dnid,token, deviceId, stream, this));
    }

    public void addLiveGetResource(String dnid,String token, String deviceId, String resourceId){
        addTask(new LiveGetResourceTask(dnid, token, deviceId, resourceId, this));
    }

    public void addLiveTerm(String dnid,String token, String deviceId, String resourceId, String liveId, String liveType){
        addTask(new LiveTermTask(dnid, token, deviceId, resourceId, liveId, liveType, this));
    }

    public void addResumeLive(String dnid,String token, String liveId, String liveType){
        addTask(new ResumeLiveTask(dnid, token, liveId, liveType, this));
    }

    public void addSuspendLive(String dnid,String token, String liveId, String liveType){
        addTask(new SuspendLiveTask(dnid, token, liveId, liveType, this));
    }
}
