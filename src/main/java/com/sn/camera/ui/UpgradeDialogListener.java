/*
 * Handles the button presses of the upgrade prompt shown by UpgradeActivity, reading a Bundle
 * payload whose DIALOG_TYPE says which prompt it was. The left button declines: for type 2 it
 * either exits the app when the update is forced or records when the prompt was shown. The right
 * button accepts: type 1 starts the download, and type 2 installs an APK that is already
 * downloaded or sends the bundle to the activity handler as message 12289 so it can be downloaded.
 */
package com.sn.camera.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.sn.camera.R;
import com.sn.camera.utils.FileUtils;
import com.sn.camera.utils.Logger;
import com.sn.camera.widgets.PromptDialogListener;

import java.io.File;

class UpgradeDialogListener implements PromptDialogListener {
	final UpgradeActivity activity;
	
	UpgradeDialogListener(UpgradeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * A back-key dismissal takes no action and records nothing.
	 */
	@Override
	public void onBackDismiss(Dialog dialog, boolean isCheck, Object payload) {
	}

	@Override
	public void onLeftClick(Dialog dialog, boolean isCheck, Object payload) {
		dialog.dismiss();
		if (payload instanceof Bundle) {
			Bundle data = (Bundle) payload;
			if (data.containsKey("DIALOG_TYPE")) {
				switch (data.getInt("DIALOG_TYPE")) {
				case 2:
					String auto = null;
                    if (data.containsKey("auto")) auto = data.getString("auto");
                    if (auto == null) auto = "false";
					// Any letter case of "true" counts as forced, for example "TRUE", and a
					// missing value is treated as "false".
					if (auto != null && auto.toLowerCase().equals("true")) {
						activity.startExit();
						break;
					}
					SharedPreferences.Editor editor = activity.preferences.edit();
					editor.putLong("UPGRADE_SHOW_TIME", System.currentTimeMillis());
					editor.commit();
					break;
				default:
					break;
				}
			}		
		}
	}

	@Override
	public void onRightClick(Dialog dialog, boolean isCheck, Object payload) {
		dialog.dismiss();
		if (payload instanceof Bundle) {
			Bundle data = (Bundle) payload;
			if (data.containsKey("DIALOG_TYPE")) {
				switch (data.getInt("DIALOG_TYPE")) {
				case 1:
					if (activity.nexucService != null) {
						activity.nexucService.installUpdate(activity, data, true);
						// The progress layout is shown only when the install was actually
						// requested; without a service nothing happens.
						activity.upgradeProgressLayout.setVisibility(View.VISIBLE);
					}					
					break;
				case 2:
					//前往更新
					SharedPreferences.Editor editor = activity.preferences.edit();
					editor.putLong("UPGRADE_SHOW_TIME", System.currentTimeMillis());
					editor.commit();
					
					String auto = null;
                    if (data.containsKey("auto")) auto = data.getString("auto");
                    if (auto == null) auto = "false";
	
					// The file name is the apk_name string followed by the version, so each
					// version has its own download file.
					String apk = activity.getString(R.string.apk_name) + data.getString("version");
					File apkFile = FileUtils.getDownloadFile(activity.getApplicationContext(), apk);
					if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
						Logger.logDebug(activity.getClassName(), "download app : exists.");

						if (activity.nexucService != null) {
							activity.nexucService.installUpdate(activity, data, true);
							activity.upgradeProgressLayout.setVisibility(View.VISIBLE);
						}
					} else {
						// The bundle travels as message data under code 12289, the code that
						// UpgradeHandler treats as a download request.
						Message msgReady = activity.handler.obtainMessage(12289);
						msgReady.setData(data);
						msgReady.sendToTarget();
					}					
					break;
				default:
					break;
				}
			}		
		}		
	}

}
