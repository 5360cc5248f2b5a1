/*
 * Finishes the live-share dialog when the cancel pick button is clicked; clicks with any other
 * view id are ignored.
 */
package com.sn.camera.ui.main;

import android.view.View;

import com.sn.camera.R;
import com.sn.camera.widgets.PickClickListener;

class LiveShareClickListener implements PickClickListener {
	final DialogLiveShare dialog;

	LiveShareClickListener(DialogLiveShare dialogLiveShare) {
		dialog = dialogLiveShare;
	}

	@Override
	public void onPickClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_pick_cancel:
			dialog.finish();
			break;
		}
	}
}
