/*
 * Handles the notice dialogs keyed by DIALOG_TYPE. The left button always dismisses. The right
 * button dismisses and then acts on a Bundle: for DIALOG_TYPE_NETWORK_PRO it goes on with the
 * update install over the mobile connection, and for DIALOG_TYPE_RESET it resets the device and
 * shows the processing dialog. Any other type, including the storage notice, stops after the
 * dismiss.
 */
package com.sn.camera.ui.main;

import android.app.Dialog;
import android.os.Bundle;

import com.sn.camera.R;
import com.sn.camera.widgets.PromptDialogListener;

class SettingResetCallback implements PromptDialogListener {
	final DialogSetting dialog;

	SettingResetCallback(DialogSetting dialogSetting) {
		dialog = dialogSetting;
	}

	@Override
	public void onLeftClick(Dialog dialog, boolean isClickBack, Object data) {
		if ((data != null) && (data instanceof String)) {
			String type = (String) data;

			if ("DIALOG_TYPE_NETWORK_PRO".equals(type)) {
				dialog.dismiss();
			} else if ("DIALOG_TYPE_SDCARD_UNENABLE".equals(type)) {
				dialog.dismiss();
			} else if ("DIALOG_TYPE_RESET".equals(type)) {
				dialog.dismiss();
			} else {
				dialog.dismiss();
			}
		} else {
			dialog.dismiss();
		}
	}

	/**
	 * The dialog parameter is the prompt and this.dialog is the settings activity; nothing runs
	 * after the dismiss when nexucService is null.
	 */
	@Override
	public void onRightClick(Dialog dialog, boolean isClickBack, Object data) {
		dialog.dismiss();

		if ((data != null) && (data instanceof Bundle)) {
			Bundle bundle = (Bundle) data;

			if (!bundle.containsKey("DIALOG_TYPE")) {
				return;
			}

			String type = bundle.getString("DIALOG_TYPE");

			if ("DIALOG_TYPE_NETWORK_PRO".equals(type)) {
				if (this.dialog.nexucService != null) {
					this.dialog.nexucService.installUpdate(this.dialog, bundle, true);
				}
			} else if ("DIALOG_TYPE_RESET".equals(type)) {
				// reset
				if (this.dialog.nexucService != null) {
					this.dialog.nexucService.resetDevice();
					this.dialog.showProcessingDialog(R.string.processing);
				}
			}
		}
	}

	@Override
	public void onBackDismiss(Dialog dialog, boolean isClickBack, Object data) {
	}
}
