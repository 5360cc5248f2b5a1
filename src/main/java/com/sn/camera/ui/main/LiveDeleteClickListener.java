/*
 * Finishes the live-delete dialog from its pick buttons: terminate returns RESULT_OK, cancel sets
 * no result, and other view ids do nothing.
 */
package com.sn.camera.ui.main;

import android.app.Activity;
import android.view.View;

import com.sn.camera.R;
import com.sn.camera.widgets.PickClickListener;

class LiveDeleteClickListener implements PickClickListener {
	final DialogLiveDelete dialog;

	LiveDeleteClickListener(DialogLiveDelete dialogLiveDelete) {
		dialog = dialogLiveDelete;
	}

	@Override
	public void onPickClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_pick_cancel:
			dialog.finish();
			break;
		case R.id.dialog_pick_terminate:
			dialog.setResult(Activity.RESULT_OK);
			dialog.finish();
			break;
		}
	}
}
