/*
 * Shared base for the app's activities. On create it joins the application's activity list and the
 * service listener registry and fetches the NexucService, and on destroy it undoes both. onStart
 * restarts the whole app when the service is still missing, unless a subclass turns autoConnect
 * off. It also tracks whether the activity is resumed for the toast helpers, reports orientation
 * changes to onLandscapeChanged and debounces clicks.
 */
package com.sn.camera.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.ServiceListener;
import com.sn.camera.service.listeners.ServiceRegistry;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.NetworkUtils;
import com.sn.camera.utils.ToastUtils;

public class BaseActivity extends Activity implements ServiceListener {
	protected Toast toast;
	protected boolean autoConnect = true;
	/**
	 * True between onResume and onStop, and passed to every toast call so ToastUtils knows whether
	 * the activity is currently resumed.
	 */
	private boolean bResume = false;
	public VhomeApplication application;
	public NexucService nexucService;
	protected long lastActionTime;
	protected long current;

	public void showTaskFailure(int eventReturnType) {
		// A result of -1 means the code has no message resource, so nothing is logged or shown.
		int msgRid = NetworkUtils.getErrorMessageRes(eventReturnType);
		if (msgRid != -1) {
			Logger.logWarn(getClassName(), "base-activity showSubmitTaskFailureMsg="+eventReturnType);
			toast = ToastUtils.showToast(toast, this, msgRid, bResume);
		}
	}

	protected void showToastWithDuration(String text, int duration) {
		toast = ToastUtils.showToast(toast, this, text, duration, bResume);
	}

	public void showToastRes(int msgRid) {
		toast = ToastUtils.showToast(toast, this, msgRid, bResume);
	}

	public void showToastText(String s) {
		toast = ToastUtils.showToast(toast, this, s, bResume);
	}

	public void setLandscape(boolean landscape) {
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * @return the class name of the Activity
	 */
	public String getClassName() {
		return getClass().getCanonicalName();
	}

	/**
	 * Called from onConfigurationChanged when the screen orientation changes.
	 * 
	 * @param landscape true if the new orientation is landscape
	 */
	protected void onLandscapeChanged(boolean landscape) {
		//do nothing here
	}

	public boolean isClickAllowed() {
		current = System.currentTimeMillis();
		// Math.abs turns a clock that moved backwards into a large gap, so clicks are not locked
		// out. With lastActionTime 1000 and now 1300, the 300 ms gap is under 500, so the click is
		// refused and lastActionTime stays 1000. At 1600 the click is allowed and becomes the new
		// mark.
		long duration = Math.abs(current - lastActionTime);
		if (duration < 500L) {
			return false;
		}
		lastActionTime = current;
		return true;
	}

	protected void ensureService() {
		if (nexucService == null) {
			// Only fills in a missing service; an existing reference is kept.
			nexucService = application.getNexucService();
		}
	}

	@Override
	public void onServiceStarted(final NexucService service) {
		ensureService();
		onServiceReady();
	}

	/**
	 * Called when the Service is ready
	 */
	protected void onServiceReady() {}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations set the fullscreen flag. An orientation that is neither landscape nor
		// portrait calls no hook.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			onLandscapeChanged(true);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			onLandscapeChanged(false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = (VhomeApplication)getApplication();
		application.addActivity(this);
		ServiceRegistry.getInstance().register(this);
		nexucService = application.getNexucService();
	}

	@Override
	protected void onDestroy() {
		ServiceRegistry.getInstance().unregister(this);
		application.removeActivity(this);
		nexucService = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		bResume = true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		ensureService();
		// With no service, all activities are closed and the app is restarted. Subclasses that
		// wait for the service themselves set autoConnect to false before calling this.
		if (autoConnect) {
			if (nexucService == null) {
				application.finishAllActivities();
				application.restartApp();
			}
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		bResume = false;
	}
}
