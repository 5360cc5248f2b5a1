/*
 * Confirmation callback for deleting a bound user from DialogSetting: the right button asks
 * nexucService to remove the item's jid, the left button only dismisses, and back does nothing.
 */
package com.sn.camera.ui.main;

import android.app.Dialog;

import com.sn.camera.R;
import com.sn.camera.model.ImageItem;
import com.sn.camera.utils.NetworkUtils;
import com.sn.camera.widgets.PromptDialogListener;

class SettingDialogCallback implements PromptDialogListener {
	final DialogSetting dialog;

	SettingDialogCallback(DialogSetting dialogSetting) {
		dialog = dialogSetting;
	}

	/**
	 * The dialog parameter shadows the field, so dialog here is the prompt and this.dialog is the
	 * settings activity.
	 */
	@Override
	public void onLeftClick(Dialog dialog, boolean isClickBack, Object data) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, boolean isClickBack, Object data) {
		dialog.dismiss();

		// Only an ImageItem with a jid leads to a delete; anything else just closes the prompt.
		if (!(data instanceof ImageItem)) {
			return;
		}

		ImageItem imageItem = (ImageItem) data;

		if (imageItem == null || imageItem.jid == null
				|| this.dialog.nexucService == null) {
			return;
		}

		int code = this.dialog.nexucService.removeBoundUser(imageItem.jid);
		this.dialog.showTaskFailure(code);

		// The processing dialog is shown only when the code is not an offline code; SettingHandler
		// messages such as 242 or 252 dismiss it later.
		if (!NetworkUtils.isOfflineCode(code)) {
			this.dialog.showProcessingDialog(R.string.processing);
		}
	}

	@Override
	public void onBackDismiss(Dialog dialog, boolean isClickBack, Object data) {
	}
}
