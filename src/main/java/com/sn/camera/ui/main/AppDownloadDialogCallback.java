/*
 * Handles the buttons of the upgrade prompt shown by DialogSetting. The left button and back
 * dismiss the dialog's upgradeDialog. The right button needs a Bundle and checks storage, then a
 * cached package file, then the network type, before asking nexucService to install the update. A
 * missing card or a mobile connection instead puts a DIALOG_TYPE into the bundle and shows a
 * notice dialog, and SettingResetCallback handles that dialog's confirmation.
 */
package com.sn.camera.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sn.camera.R;
import com.sn.camera.utils.FileUtils;
import com.sn.camera.utils.Logger;
import com.sn.camera.widgets.PromptDialogListener;

import java.io.File;

// determine app is exists
class AppDownloadDialogCallback implements PromptDialogListener {
	final DialogSetting dialog;

	AppDownloadDialogCallback(DialogSetting dialogSetting) {
		dialog = dialogSetting;
	}

	@Override
	public void onLeftClick(Dialog promptDialog, boolean isClickBack, Object data) {
		dialog.upgradeDialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog promptDialog, boolean isClickBack, Object data) {
		promptDialog.dismiss();

		if (!(data instanceof Bundle)) {
			return;
		}

		Bundle bundle = (Bundle) data;

		// check sd is ok.
		if (!FileUtils.isSdCardAvailable(dialog.getApplicationContext())) {
			// sdcard unable
			bundle.putString(
					"DIALOG_TYPE",
					"DIALOG_TYPE_SDCARD_UNENABLE");

			dialog.showNoticeDialog(bundle);
			return;
		}

		// 第一步检测有没有可用缓存
		String name = dialog.getString(R.string.apk_name) + bundle.getString("version");
		File appFile = FileUtils.getDownloadFile(dialog.getApplicationContext(), name);

		if (FileUtils.fileExists(dialog.getApplicationContext(), appFile.getAbsolutePath())) {
			Logger.logDebug(dialog.getClassName(), "download app : exists.");
			if (dialog.nexucService != null) {
				dialog.nexucService.installUpdate(dialog, bundle, true);
			}
			return;
		} else {
			ConnectivityManager manager = (ConnectivityManager) dialog.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();

			// A null active network does not count as mobile, so with no connection the code still
			// falls through to installUpdate.
			if ((activeNetworkInfo != null)
					&& (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				bundle.putString("DIALOG_TYPE", "DIALOG_TYPE_NETWORK_PRO");

				dialog.showNoticeDialog(bundle);
				return;
			}
		}

		// not cache or wifi is ok.
		if (dialog.nexucService != null) {
			dialog.nexucService.installUpdate(dialog, bundle, true);
		}
	}

	@Override
	public void onBackDismiss(Dialog promptDialog, boolean isClickBack, Object data) {
		dialog.upgradeDialog.dismiss();
	}
}
