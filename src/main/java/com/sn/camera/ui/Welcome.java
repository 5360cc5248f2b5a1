/*
 * Splash activity that shows a welcome image while it waits for the NexucService. It then checks
 * for a stored app update and moves on to the upgrade screen, the DBEncryption screen or the main
 * screen. Startup work is scheduled on handler: WelcomeInitRunnable after 100 ms, and, once the
 * service is found, WelcomeLoadRunnable and VsipCheckRunnable after 500 ms. Service, network and
 * connection callbacks are not handled in place but passed to handler as message codes. The
 * activity registers with CameraEventRegistry in onCreate and unregisters in onDestroy, where
 * pending handler work is also dropped.
 */
package com.sn.camera.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sn.logging.AppLogger;
import com.sn.camera.R;
import com.sn.camera.model.IntentKey;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.service.listeners.ConfigListener;
import com.sn.camera.service.listeners.ConnectionListener;
import com.sn.camera.service.listeners.NetworkListener2;
import com.sn.camera.service.listeners.StateListener2;
import com.sn.camera.service.network.WifiHelper;
import com.sn.camera.utils.AppUtils;
import com.sn.camera.utils.BitmapUtil;
import com.sn.camera.utils.FileUtils;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PrefsUtils;
import com.sn.camera.utils.VersionNumber;
import com.sn.camera.widgets.NotificationHelper;
import com.sn.camera.widgets.PromptDialog;
import com.sn.api.model.LoginType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends BaseActivity
		implements StateListener2, NetworkListener2, ConnectionListener, ConfigListener {
	private static final String LOG_TAG = Welcome.class.getCanonicalName();
	private ImageView welcomeImage;
	ProgressBar progressBar;
	private Bitmap bitmap;
	private boolean imageReady = false;
	private SharedPreferences preferences;
	private CameraEventRegistry connectionManager = CameraEventRegistry.getInstance();
	boolean launched = false;

	Handler handler = new WelcomeHandler(this);
	private PromptDialog dialog = null;

	private void initViews() {
		welcomeImage = (ImageView) this.findViewById(R.id.imageview);
		progressBar = (ProgressBar) this.findViewById(R.id.connect_progress);
	}

	void postDelayedStep(int step, long delay) {
		// WelcomeLoadRunnable is posted for every step. Step 1 also posts VsipCheckRunnable with
		// the same delay, and other step values add nothing.
		handler.postDelayed(new WelcomeLoadRunnable(this), delay);
		switch (step) {
		case 1: handler.postDelayed(new VsipCheckRunnable(this), delay); break;
		}
	}

	private void showImage(Bitmap bitmap, boolean fade) {
		if (welcomeImage != null) {
			welcomeImage.setImageBitmap(bitmap);
			welcomeImage.setVisibility(View.VISIBLE);
			if (fade) {
				Animation fadeinAnim =  AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
				welcomeImage.startAnimation(fadeinAnim);		
			}
		}
		// Marked ready even when the view is missing and nothing was drawn.
		imageReady = true;
	}

	/**
	 * 自动下载新版本
	 * @param data
	 */
	private void autoDownloadApk(Bundle data) {
		SharedPreferences preferences = PrefsUtils.getPreferences("nexuc_preferences");
		
		// Without a service, or when not on Wifi, nothing is downloaded and only the log records
		// why.
		if (nexucService == null) return;
		
		// 判断是否Wifi网络
		boolean isWifi = WifiHelper.getInstance(nexucService).isWifiConnected();
		if (isWifi) {
			
			String apk = this.getString(R.string.apk_name) + data.getString("version");
			File apkFile = FileUtils.getDownloadFile(this.getApplicationContext(), apk);

			// 判断文件是否已经下载好, 若未下载则去下载相应的新版本
			if (FileUtils.fileExists(getApplicationContext(), apkFile.getAbsolutePath()) == false
					&& FileUtils.isSdCardAvailable(this.getApplicationContext())) {
				Logger.logDebug(getClassName(), "download app : auto download.");
				// The download starts only when the APK for this version is absent and external
				// storage is available. It passes false where the upgrade screen passes true.
				nexucService.installUpdate(this, data, false);
			}
			else {
				Logger.logDebug(getClassName(), "download app :  exists or sdcard unenable");
			}
		}
		else {
			Logger.logDebug(getClassName(), "download app :  not wifi network");
		}
	}

	final void showUpdateDialog(String title, String msg, int leftBtn, int rightBtn, int buttonsVisibility, int dialogType) {
		if (dialog != null) {
			dialog.setMessage(msg);
			dialog.setPromptTitle(title);
			dialog.setLeftButtonText(leftBtn);
			dialog.setRightButtonText(rightBtn);
			dialog.setButtonsVisibility(buttonsVisibility);
			// The payload here is an Integer dialog type, not a Bundle.
			dialog.setPayload(Integer.valueOf(dialogType));
			dialog.show();
		}
		// The progress bar is hidden even when no dialog exists.
		progressBar.setVisibility(View.GONE);
	}

	void loadSplashImage(String fname, boolean fade) {
		// If decoding fails, bitmap is null, nothing else changes and the default image set in
		// onCreate stays. The bitmap is kept in the field so onDestroy can recycle it.
		bitmap = BitmapUtil.decodeSampledBitmap(fname, 1048576);
		if (bitmap != null) {
			showImage(bitmap, fade);
		}
	}

	private void showDefaultImage() {
		welcomeImage.setImageResource(R.drawable.default_welcome);
		imageReady = true;
	}

	private void waitForService() {
		nexucService = ((VhomeApplication)this.getApplication()).getNexucService();
		// With no service yet, nothing is scheduled; onActivityResult for request 255 calls this
		// again.
		if (nexucService != null) {
			postDelayedStep(1, 500);
		}
	}
	
	final void checkVersionUpdate() {
		progressBar.setVisibility(View.GONE);

		// Stored update information as JSON text; when it is absent, no update is known.
		String key = preferences.getString("NEW_VERSION_INFO_AUTO_TRUE", null);
		String vstring = preferences.getString("PACKAGE_VERSIONAME", "1.0.0");

		if (key != null) {
			try {
				JSONObject json = new JSONObject(key);

				// getString throws JSONException when a key is missing. A record without version,
				// title, description, uri or auto therefore ends in the catch, and startup
				// continues without an update.
				String versionName = json.getString("version");

				VersionNumber vnew = new VersionNumber(versionName); 
				boolean newer = vnew.isNewerThan(vstring);
						
				if (newer) {
					Bundle data = new Bundle();
					data.putString("title", json.getString("title"));
					data.putString("description", json.getString("description"));
					data.putString("version", json.getString("version"));
					data.putString("uri", json.getString("uri"));		
					data.putString("auto", json.getString("auto"));

					// The silent download is tried for every newer version, forced or not.
					autoDownloadApk(data); // 添加自动下载功能

					// auto 为 "true" 时打开升级页面
					if ("true".equals(json.getString("auto"))) {
						// Only the exact lowercase string "true" opens the upgrade screen, unlike
						// the upgrade dialog listener, which accepts any letter case.
						Intent intent = new Intent(this, UpgradeActivity.class);						
						intent.putExtra(IntentKey.data.toString(), data);
                        startActivity(intent);
                        finish();
                    }
					else {
						// 不强制更新则继续本流程
						startNextActivity();
					}
				}
				else {
					// A stored version that is not newer is removed, so it is not parsed again on
					// later launches.
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove("NEW_VERSION_INFO_AUTO_TRUE");
					editor.commit();
					startNextActivity();
				}
			} catch (JSONException e) {
				e.printStackTrace();	
				startNextActivity();
			}
		} 
		else {
			startNextActivity();
		}
	}

	final void startNextActivity() {
		// Uses the service's own login state, not isLoggedIn below, and needs a non-null service.
		if (!this.nexucService.isLoggedIn()) {
			Intent intent = new Intent(this, DBEncryption.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		    startActivity(intent);
		    finish();
		}
		else {
			Intent intent = AppUtils.getMainIntent(this);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	final boolean isLoggedIn() {
		String user = preferences.getString("XMPP_USERNAME", "");
		String pwd = preferences.getString("XMPP_PASSWORD", "");
		String oid = preferences.getString("OID", "");
		String atk = preferences.getString("ATK", "");
		int weixin_login_mode = preferences.getInt("LOGIN_MODE", 0);
		boolean logined = false;
		// Mode 0 needs a user name and password; any other mode needs a user name, OID and ATK.
		// For example, mode 1 with the user name and password set but ATK empty gives false.
		if ((!user.equals("") && !pwd.equals("") && weixin_login_mode == 0) ||
				(!user.equals("") && !oid.equals("") && !atk.equals("") && weixin_login_mode != 0)) {
			logined = true;
		}
		return logined;
	}

    private void exitApp() {
    	NotificationHelper.cancelNotification();

    	if (nexucService != null) {
    		nexucService.releaseWifiLock();
    		nexucService.getConnection().close();
    	}

    	((VhomeApplication)this.getApplication()).stopServices();
    	application.finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid()); 
    	finish();
    }

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void createDialog() {
		dialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		dialog.setPromptTitle(this.getString(R.string.notice));
		dialog.setMessage(this.getString(R.string.reg_failure_dialog_msg));
		dialog.setListener(new WelcomeDialogListener(this));
	}

	@Override
	public void onNetworkEvent(LoginType event) {
		// The event value is not passed on; handler only learns, as code 8193, that a network
		// event happened.
		handler.sendEmptyMessage(8193);
	}		

	@Override
	public void onServiceStarted(final NexucService service) {
		super.onServiceStarted(service);
		Logger.logDebug(LOG_TAG, "NexucServer is running");
		// Code 1 tells handler the service is up. The field is then set to the service passed in,
		// replacing whatever ensureService found.
		handler.sendEmptyMessage(1);
		this.nexucService = service;
	}

	@Override
	public void onRegistered(String user, String did, String password) {
		if (nexucService != null) {
			nexucService.login(user, password);
		}
	}

	@Override
	public void onNetworkError(String error) {
		Message msg = handler.obtainMessage(8194);
		// The error text travels in msg.obj under code 8194; disconnects use code 8195 the same
		// way.
		msg.obj = error;
		msg.sendToTarget();
	}

	@Override
	public void onNetworkClosed() {
	}
	
	@Override
	public void onDisconnected(String error) {
		Message msg = handler.obtainMessage(8195);
		msg.obj = error;
		msg.sendToTarget();
	}		

	@Override
	public void onMessage(String message) {
		Logger.logDebug(LOG_TAG, "onConnectFailure");
	}

	@Override
	public void onStart2() {
		Logger.logDebug(LOG_TAG, "onConnected");
	}

	@Override
	public void onStop2() {
		Logger.logDebug(LOG_TAG, "onConnectSuccess");
	}	
	
	/*
	********************************
	 * override
	 ******************************** 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Request code 255 is the only result acted on, and it retries the service lookup.
	    if (requestCode == 255) {
	    	waitForService();
	    }
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back always finishes this screen. When the stored credentials show no login, the whole
		// app and its process are shut down as well.
		if (!isLoggedIn()) {
			exitApp();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLogger.getInstance().logEvent("NexhomeStart", "Welcome onCreate " + System.currentTimeMillis());
		super.onCreate(savedInstanceState);
		this.application.setEnabled(true);
		setContentView(R.layout.activity_welcome);
		connectionManager.register(this);
		
		// showDefaultImage uses welcomeImage, so the views are looked up first.
		initViews();
		preferences =  PrefsUtils.getPreferences("nexuc_preferences");

		createDialog();
		handler.postDelayed(new WelcomeInitRunnable(this), 100);
		showDefaultImage();
		waitForService();
	}

	@Override
	protected void onDestroy() {
		connectionManager.unregister(this);
		// A null token removes every pending runnable and message, so none of the delayed startup
		// steps run after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		dismissDialog();
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		AppLogger.getInstance().logEvent("NexhomeStart", "Welcome onDestroy "+System.currentTimeMillis());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		// Cleared before super.onStart, so BaseActivity does not restart the app while this screen
		// is still waiting for the service.
		autoConnect = false;
		super.onStart();
	}
}
