/*
 * Shuts the app down off the main thread. It waits up to about three seconds for an onReady event
 * and then calls the application's exitApp. Back on the main thread it dismisses the progress
 * dialog, ends the process and finishes the activity, even if the background work threw.
 */
package com.sn.camera.ui;

import android.os.AsyncTask;

import com.sn.camera.service.listeners.EventDispatcher;
import com.sn.camera.service.listeners.ReadyListener;
import com.sn.camera.utils.Logger;

class ExitAppTask extends AsyncTask<Void, Void, Void> implements ReadyListener {
	/**
	 * Written by onReady and by the timeout, and read by the polling loop; volatile makes the
	 * write from onReady visible to that loop.
	 */
	private volatile boolean cancelled = false;
	final UpgradeActivity activity;

	ExitAppTask(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {

		Logger.logWarn(activity.getClassName(), " exitApp thread run.");
		EventDispatcher.getInstance().register(this);

		int spent = 0;
		try {
			// wait for the ready callback, at most about 3 seconds
			while (!cancelled) {
				Thread.sleep(100);
				spent = spent + 100;
				// Checked after each 100 ms sleep, so the timeout trips when spent reaches 3100,
				// after 31 sleeps.
				if (spent > 3000) cancelled = true;
			}
			Thread.sleep(1000);
			((VhomeApplication)activity.getApplication()).exitApp();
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
		cancelled = true;
	}

	@Override
	protected void onPostExecute(Void result) {
		Logger.logWarn(activity.getClassName(), " exitApp thread run end.");
		activity.dismissProgressDialog();
		((VhomeApplication)activity.getApplication()).exitProcess();
		activity.finish();
		super.onPostExecute(result);
	}

}
