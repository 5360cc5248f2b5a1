/*
 * Runs application shutdown off the main thread. It waits up to about three seconds for a ready
 * signal, asks the application to exit, then ends the process and finishes the activity on the
 * main thread. onReady from EventDispatcher and the timeout both end the wait by setting the
 * shared exiting flag.
 */
package com.sn.camera.ui.main;

import android.os.AsyncTask;

import com.sn.camera.service.listeners.EventDispatcher;
import com.sn.camera.service.listeners.ReadyListener;
import com.sn.camera.ui.VhomeApplication;
import com.sn.camera.utils.Logger;

class ExitAppTask extends AsyncTask<Void, Void, Void> implements ReadyListener {
    final Main2Activity activity;
    /**
     * volatile so the polling loop sees a write from onReady, whatever thread makes it.
     */
    private volatile boolean exiting = false;

    ExitAppTask(Main2Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Logger.logWarn(activity.getClassName(), " exitApp thread run.");
        EventDispatcher.getInstance().register(this);
        int waitTime = 0;
        try {
            // Wait for the ready callback, at most about 3 seconds
            while (!exiting) {
                Thread.sleep(100);
                waitTime += 100;
                // Example: after 31 sleeps waitTime is 3100, which is above 3000, so the loop
                // gives up about 3.1 seconds in.
                if (waitTime > 3000) {
                    exiting = true;
                }
            }
            Thread.sleep(1000);
            ((VhomeApplication) activity.getApplication()).exitApp();
            EventDispatcher.getInstance().unregister(this);
            Thread.sleep(700);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onReady() {
        exiting = true;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after doInBackground returns, so the dialog and finish calls are
        // made from there.
        Logger.logWarn(activity.getClassName(), " exitApp thread run end.");
        activity.dismissProcessing();
        ((VhomeApplication) activity.getApplication()).exitProcess();
        activity.finish();
        super.onPostExecute(aVoid);
    }
}
