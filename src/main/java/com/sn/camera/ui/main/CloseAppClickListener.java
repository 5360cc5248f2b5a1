/*
 * Finishes the close-app dialog with a result code chosen by the picked button, so the caller can
 * tell the choices apart.
 */
package com.sn.camera.ui.main;

import android.view.View;

import com.sn.camera.R;
import com.sn.camera.widgets.PickClickListener;

class CloseAppClickListener implements PickClickListener {
	final DialogCloseApp dialog;

	CloseAppClickListener(DialogCloseApp dialogCloseApp) {
		dialog = dialogCloseApp;
	}

	@Override
	public void onPickClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_pick_close:
			dialog.setResult(254);
			dialog.finish();
			break;
		case R.id.dialog_pick_open:
			dialog.setResult(253);
			dialog.finish();
			break;
		case R.id.dialog_pick_exit:
			dialog.setResult(255);
			dialog.finish();
			break;
		// Cancel finishes without calling setResult, so the caller sees the default result.
		case R.id.dialog_pick_cancel:
			dialog.finish();
			break;
		}
	}
}
