package com.sn.camera.ui;

import android.view.View;

/**
 * The left button closes the upgrade screen. The right and refresh buttons have no action.
 */
class TitleBarListener implements com.sn.camera.widgets.TitleBarListener {
	final UpgradeActivity activity;

	TitleBarListener(UpgradeActivity activity) {
		this.activity = activity;
	}

	public void onRightClick(View view) {
		// do nothing
	}

	public void onRefreshClick(View view) {
		// do nothing
	}

	public void onLeftClick(View view) {
		activity.finish();
	}
}
