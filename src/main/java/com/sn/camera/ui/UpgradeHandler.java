/*
 * Runs the download steps of UpgradeActivity, keyed by message code. Code 12289 starts a download
 * once the service and storage are available, asking first when on mobile data. Code 12290 shows
 * the finished text for the version in upgradeData and closes the activity. Code 12291 shows the
 * downloading view.
 */
package com.sn.camera.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.camera.R;
import com.sn.camera.utils.FileUtils;

class UpgradeHandler extends Handler {
	final UpgradeActivity activity;

	UpgradeHandler(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The base Handler implementation does nothing here, so this call only keeps the usual
		// chain.
		super.handleMessage(msg);
		switch (msg.what) {
		case 12289:
			Bundle bundle = msg.getData();
			if (bundle != null) {
				// Without a service the request is dropped silently.
				if (activity.nexucService != null) {
					if (FileUtils.isSdCardAvailable(activity.getApplicationContext())) {
						// 应该先提示用户是否在3/4G下载, Wifi下直接下载
						ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo networkInfo = cm.getActiveNetworkInfo();
						// On mobile data the user is asked first with dialog type 1, whose right
						// button starts the download. Any other network, or no active network,
						// downloads directly.
						if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { // 3/4G网络 
							bundle.putInt("DIALOG_TYPE", 1); // 是否开始下载?
							activity.configureDialog(null, bundle);
						}
						else {
							activity.nexucService.installUpdate(activity, bundle, true);
							activity.upgradeProgressLayout.setVisibility(View.VISIBLE);
							String versionName = bundle.getString("version");										
							// A missing version name is formatted as an empty string rather than
							// "null".
							String downloading = String.format(activity.getString(R.string.version_upgrade_downloading), versionName == null ? "" : versionName);
							activity.downloadingText.setText(downloading);
						}
					}
					else {
						bundle.putInt("DIALOG_TYPE", 3);
						activity.configureDialog(null, bundle); // 检测到未安装SdCard
					}
				}
			}
			break;
		case 12290:
			activity.loadingProgress.setVisibility(View.INVISIBLE);
			String versionName = activity.upgradeData.getString("version");
			String downloaded = String.format(activity.getString(R.string.version_upgrade_download_success), versionName == null ? "" : versionName);
			activity.downloadingText.setText(downloaded);
			activity.finish();
			break;
		case 12291:
			activity.showDownloading();
			break;
		}				
	}

}
