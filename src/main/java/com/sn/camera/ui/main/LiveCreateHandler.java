/*
 * Handles the outcome messages of the live-create dialog. Message 254 reports a failure with the
 * text in obj and enables input again. Message 255 reports success and finishes the dialog, adding
 * a WeChat share type when a share option is selected and the needed app support is available.
 */
package com.sn.camera.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.camera.R;
import com.sn.camera.utils.ShareType;

class LiveCreateHandler extends Handler {
	final DialogLiveCreate dialog;

	LiveCreateHandler(DialogLiveCreate dialogLiveCreate) {
		dialog = dialogLiveCreate;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 254:
			dialog.hideProgress();
			dialog.setInputsEnabled(true);
			dialog.showToastText((String) msg.obj);
			break;
		case 255:
			dialog.hideProgress();

			if (dialog.wxShareLayout.isSelected()) {
				// share wechat
				if (dialog.wxAvailable) {
					Intent intent = new Intent();
					intent.putExtra(ShareType.ShareTypeKey.toString(),
							ShareType.WeChat.toString());
					dialog.setResult(Activity.RESULT_OK, intent);
					dialog.finish();
					// This break leaves the switch and skips the plain RESULT_OK at the end, so
					// the result carries the share extra.
					break;
				} else {
					dialog.showToastRes(R.string.share_wx_error_not_found);
				}
			} else if (dialog.friendShareLayout.isSelected()) {
				// share friend
				if (dialog.wxAvailable) {
					if (dialog.friendAvailable) {
						Intent intent = new Intent();
						intent.putExtra(ShareType.ShareTypeKey.toString(),
								ShareType.WeChatFrieds.toString());
						dialog.setResult(Activity.RESULT_OK, intent);
						dialog.finish();
						break;
					} else {
						dialog.showToastRes(R.string.share_wx_error_low_version);
					}
				} else {
					dialog.showToastRes(R.string.share_wx_error_not_found);
				}
			}

			// Reached when no share option is selected, or when the share check failed and showed
			// its toast; the dialog still finishes with RESULT_OK.
			dialog.setResult(Activity.RESULT_OK);
			dialog.finish();
			break;
		}
	}
}
