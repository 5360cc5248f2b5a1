/*
 * Runs DialogSetting's UI updates by message number. It dismisses the processing dialog after
 * tasks, shows toasts, the update notice, the code bitmap, device info and the bound-user grid,
 * and applies the volume. It also tracks in liveEnded whether the live stream has ended.
 */
package com.sn.camera.ui.main;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.camera.model.LiveStream;
import com.sn.camera.model.RosterEntry;

import java.util.List;

class SettingHandler extends Handler {
	final DialogSetting dialog;

	SettingHandler(DialogSetting dialogSetting) {
		dialog = dialogSetting;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 242:
			dialog.dismissProcessingDialog();
			break;
		case 243:
			dialog.dismissProcessingDialog();
			dialog.finish();
			break;
		// Dismisses the processing dialog, then asks nexucService to show the bound users again
		// when the service is set.
		case 252:
			dialog.dismissProcessingDialog();

			if (dialog.nexucService != null) {
				dialog.nexucService.showBoundUsers();
			}
			break;
		case 251:
			dialog.dismissProcessingDialog();
			dialog.showToastText((String) msg.obj);
			break;
		// Keeps the update bundle in the dialog and shows the new-version label.
		case 249:
			if (msg.getData() != null) {
				dialog.updateBundle = msg.getData();
				dialog.versionNewText.setVisibility(View.VISIBLE);
			}
			break;
		case 250:
			if (msg.obj != null) {
				dialog.codeBitmap = (Bitmap) msg.obj;
				dialog.codeImage.setImageBitmap(dialog.codeBitmap);
			}
			break;
		// Sent by SettingSeekBarListener when the user releases the volume bar, so the volume is
		// set once per drag from the final progress.
		case 253:
			dialog.setVolume(dialog.volumeSeekBar.getProgress());
			break;
		case 254:
			if (msg.obj != null) {
				List entries = (List) msg.obj;
				dialog.userList.clear();
				dialog.userList.addAll(entries);

				// For example, two users give three entries, the last one a symbol item from
				// createSymbolItem; one user gets no symbol item; zero users hide the grid.
				if (dialog.userList.size() > 0) {
					dialog.userGridView.setVisibility(View.VISIBLE);

					// append the symbol entry shown after the users
					if (dialog.userList.size() > 1) {
						dialog.userList.add(dialog.createSymbolItem());
					}
				} else {
					dialog.userGridView.setVisibility(View.GONE);
				}

				// The adapter receives this same list object, so it shows userList as changed
				// here.
				dialog.userAdapter.setUsers(dialog.userList);
			}
			break;
		case 255:
			if (msg.obj != null) {
				dialog.showDeviceInfo((RosterEntry) msg.obj);
			}
			break;
		case 244:
			// Marks the live stream as not ended and leaves liveInfo unchanged.
			dialog.liveEnded = false;
			break;
		case 245:
			if (msg.obj != null) {
				dialog.liveInfo = (LiveStream) msg.obj;
				// liveEnded is false for creating, running, suspend and resume, and true for
				// stopped, terminating, terminate and none.
				switch (dialog.liveInfo.getState()) {
				case creating:
				case running:
				case suspend:
				case resume:
					dialog.liveEnded = false;
					break;
				case stopped:
				case terminating:
				case terminate:
				case none:
					dialog.liveEnded = true;
					break;
				default:
					dialog.liveEnded = false;
				}
			} else {
				// A null obj gives an empty record with liveEnded true.
				dialog.liveInfo = new LiveStream();
				dialog.liveEnded = true;
			}
			break;
		}
	}
}
