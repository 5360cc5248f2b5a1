package com.sn.camera.ui;

import android.view.View;

import com.sn.camera.widgets.TitleBarListener;

/**
 * The left button closes the upgrade screen. The right and refresh buttons have no action.
 */
class UpgradeTitleListener implements TitleBarListener {
	final UpgradeActivity activity;

	UpgradeTitleListener(UpgradeActivity activity) {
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
