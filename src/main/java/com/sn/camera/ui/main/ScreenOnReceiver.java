package com.sn.camera.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the screen turns back on, the preview is reset if the camera is on.
 */
class ScreenOnReceiver extends BroadcastReceiver {
	final Main2Activity activity;

	ScreenOnReceiver(Main2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.resetPreview();
	}
}
