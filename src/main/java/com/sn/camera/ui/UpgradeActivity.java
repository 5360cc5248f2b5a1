/*
 * Presents an upgrade screen built from a bundle passed in the starting intent. onCreate registers
 * with the TransferHub, builds the title bar and views, loads preferences and reads the bundle.
 * Without a bundle it navigates on at once; otherwise it creates both dialogs and calls
 * showDownloading. That call runs handleUpgradeBundle, which records the offered version and has
 * configureDialog fill and show the prompt. Download callbacks only post codes to the handler, and
 * onDestroy unregisters, drops queued messages and dismisses the dialogs.
 */
package com.sn.camera.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.camera.R;
import com.sn.camera.model.IntentKey;
import com.sn.camera.service.listeners.AccountListener;
import com.sn.camera.service.listeners.TransferHub;
import com.sn.camera.utils.AppUtils;
import com.sn.camera.utils.PrefsUtils;
import com.sn.camera.utils.VersionNumber;
import com.sn.camera.widgets.LoadingDialog;
import com.sn.camera.widgets.PromptDialog;
import com.sn.camera.widgets.TitleBar;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener,
		AccountListener {
	private static final String tag = UpgradeActivity.class.getCanonicalName();

	private TitleBar titleBar;

	private TextView versionText;

	LinearLayout upgradeProgressLayout;
	ProgressBar loadingProgress;
	TextView downloadingText;

	SharedPreferences preferences;

	/**
	 * handleUpgradeBundle writes DIALOG_TYPE into this bundle before it is attached to the prompt.
	 */
	Bundle upgradeData;

	private PromptDialog promptDialog;

	private LoadingDialog progressDialog;

	private TransferHub updateManager = TransferHub.getInstance();

	Handler handler = new UpgradeHandler(this);

	/**
	 * Needs preferences and both dialogs set up first, as onCreate does. Any exception, such as a
	 * failed package lookup, is printed and the remaining text updates are skipped.
	 */
	final void showDownloading() {
		try {
			handleUpgradeBundle(upgradeData);

			upgradeProgressLayout.setVisibility(View.INVISIBLE);

			String version = upgradeData.getString("version");
			String downloading = getString(R.string.version_upgrade_downloading);
			downloading = String.format(downloading, (version != null) ? version : "");
			downloadingText.setText(downloading);
			versionText.setText(getString(R.string.current_version) + " "
					+ getCurrentVersion());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when the prompt dialog was never created. A payload without DIALOG_TYPE, or
	 * with a value other than 1 to 3, keeps the dialog's existing texts but is still attached and
	 * shown.
	 */
	void configureDialog(String auto, Bundle payload) {

		if (promptDialog != null) {
			promptDialog.setButtonsVisibility(View.VISIBLE);

			if (payload.containsKey("DIALOG_TYPE")) {
				switch (payload
						.getInt("DIALOG_TYPE")) {
				case 1:
					promptDialog.setLeftButtonText(R.string.cancel);
					promptDialog.setRightButtonText(R.string.update);
					promptDialog.setPromptTitle(getString(R.string.software_upgrade_version)
							+ payload.getString("version"));
					promptDialog.setMessage(getString(R.string.use_mobile_data));
					break;
				case 2:
					// The value is lower-cased before the check, so TRUE or True also gives the
					// exit and update-now buttons. Null or any other value gives the acknowledge
					// and update pair.
					if (auto != null && auto.toLowerCase().equals("true")) {
						promptDialog.setLeftButtonText(R.string.exit);
						promptDialog.setRightButtonText(R.string.updatenow);
					} else {
						promptDialog
								.setLeftButtonText(R.string.known);
						promptDialog
								.setRightButtonText(R.string.update);
					}
					// With no version key the title is left as it was; a key holding null falls
					// back to the generic prompt title.
					if (payload.containsKey("version")) {
						String title = payload.getString("version");
						if (title != null) {
							promptDialog.setPromptTitle(getString(R.string.software_upgrade_version)
									+ title);
						} else {
							promptDialog
									.setTitle(R.string.upgrate_prompt);
						}
					}
					if (payload != null && payload.containsKey("description")) {
						String message = payload.getString("description");
						if (message != null) {
							promptDialog.setMessage(message);
						} else {
							promptDialog
									.setMessage(R.string.none_app_version_desc);
						}
					}
					break;
				case 3:
					promptDialog.setLeftButtonText(R.string.known);
					promptDialog.setButtonsVisibility(View.GONE);
					promptDialog.setTitle(R.string.notice);
					promptDialog.setMessage(R.string.dialog_text_sdcard_unenable);
					break;
				}
			}

			promptDialog.setPayload(payload);

			promptDialog.show();
		}
	}

	private void dismissPrompt() {
		if (promptDialog != null) {
			promptDialog.dismiss();
		}
	}

	private void createPromptDialog() {
		promptDialog = new PromptDialog(UpgradeActivity.this,
				R.style.DefaultDialogStyle);
		promptDialog.setListener(new UpgradeDialogListener(this));
		promptDialog.setBackMode(PromptDialog.MODE_LOCKED);
	}

	private void showProgressDialog(int resId) {
		if (progressDialog != null) {
			progressDialog.setMessage(resId);
			progressDialog.show();
		}
	}

	/**
	 * Stops vsip first, then shows the exit message and hands the rest to ExitAppTask.
	 */
	final void startExit() {
		if (nexucService != null) {
			nexucService.stopVsip();
		}
		showProgressDialog(R.string.in_exit);
		new ExitAppTask(this).execute();
	}

	private void createProgressDialog() {
		try {
			progressDialog = new LoadingDialog(this,
					R.style.DefaultDialogStyle);
			progressDialog.setBackMode(LoadingDialog.MODE_LOCKED);
			progressDialog.setMessage(getString(R.string.processing));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * nexucService is read without a null check, so it must be set before this runs. When the user
	 * is not logged in this opens the DBEncryption screen, otherwise the main screen. Both paths
	 * clear the activities above the target and finish this one.
	 */
	private void navigateAfterCheck() {
		if (!nexucService.isLoggedIn()) {
			Intent intent = new Intent(this, DBEncryption.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else { // launch main interface
			Intent intent = AppUtils.getMainIntent(this);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleTag(R.string.upgrade_title);
		titleBar.setOnTitleBtnOnClickListener(new UpgradeTitleListener(this));
	}

	private void initViews() {
		upgradeProgressLayout = (LinearLayout) findViewById(R.id.upgrade_progress_layout);
		upgradeProgressLayout.setVisibility(View.INVISIBLE);

		loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
		downloadingText = (TextView) findViewById(R.id.new_version_downloading_txt);
		versionText = (TextView) findViewById(R.id.app_name_and_version);

		try {
			versionText.setText(getString(R.string.current_version) + " "
					+ getCurrentVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getCurrentVersion() throws PackageManager.NameNotFoundException {
		PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
				0);
		return info.versionName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		updateManager.register(this);

		initTitleBar();
		initViews();

		// Must be loaded before showDownloading, because handleUpgradeBundle reads and writes
		// these preferences.
		preferences = PrefsUtils.getPreferences("nexuc_preferences");

		Intent intent = getIntent();
		upgradeData = intent
				.getBundleExtra(IntentKey.data.toString());

		if (upgradeData == null) {
			navigateAfterCheck();
			finish();
			return;
		}

		// The dialogs are created before showDownloading because configureDialog and
		// showProgressDialog skip their work while the dialogs are null.
		try {
			createProgressDialog();
			createPromptDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

		showDownloading();
	}

	@Override
	protected void onDestroy() {
		updateManager.unregister(this);
		handler.removeCallbacksAndMessages(null);

		dismissProgressDialog();
		progressDialog = null;

		dismissPrompt();

		super.onDestroy();
	}

	public void handleUpgradeBundle(Bundle payload) {
		if (payload == null)
			return;

		// An explicit null uri stops processing, while a bundle with no uri key at all goes on.
		if (payload.containsKey("uri") && payload.getString("uri") == null) {
			return;
		}

		String auto = null;
		if (payload.containsKey("auto")) {
			auto = payload.getString("auto");
		}
		if (auto == null) {
			auto = "false";
		}
		if (payload.containsKey("version")) {
			String version = payload.getString("version");
			if (version != null) {
				final VersionNumber vn = new VersionNumber(
						version);// new version
				// The comparison baseline is the stored UPGRADE_VERSION, else PACKAGE_VERSIONAME,
				// else 1.0.0. On a fresh install with neither key, the offered version is compared
				// against 1.0.0.
				String appVersionName = preferences.getString(
						"PACKAGE_VERSIONAME", "1.0.0");
				final VersionNumber ovn = new VersionNumber(
						preferences.getString("UPGRADE_VERSION",
								appVersionName));
				// Only a newer version replaces UPGRADE_VERSION and clears UPGRADE_SHOW_TIME.
				// commit writes synchronously before the dialog is built.
				if (vn.isNewerThan(ovn)) {
					// new upgrade version
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove("UPGRADE_SHOW_TIME");
					editor.putString("UPGRADE_VERSION",
							vn.toString());
					editor.commit();
				}

				// Type 2 is set whether or not the version was newer, so the prompt appears for
				// any non-null version.
				payload.putInt("DIALOG_TYPE", 2);
				configureDialog(auto, payload);

			}
		}

	}

	@Override
	public void onDownloadDone(final String url, final String fileName) {
		// url and fileName are dropped. The handler, created with the activity on the main thread,
		// receives only the message code.
		handler.sendEmptyMessage(12290);
	}

	@Override
	public void onDownloadFailed(String url, String title,
			String error) {

		handler.sendEmptyMessage(12291);
	}

}
