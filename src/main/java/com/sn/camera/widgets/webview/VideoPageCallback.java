package com.sn.camera.widgets.webview;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

/**
 * A full-screen video hides the title bar and status bar and turns the screen to landscape;
 * leaving it restores them in portrait.
 */
class VideoPageCallback implements FullscreenChromeBase.ToggledFullscreenCallback {
	final VideoBrower brower;

	VideoPageCallback(VideoBrower brower) {
		this.brower = brower;
	}

	@Override
	public void toggledFullscreen(boolean fullscreen) {
		if (fullscreen) {
			brower.titleBar.setVisibility(View.GONE);
			brower.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			brower.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			brower.titleBar.setVisibility(View.VISIBLE);
			brower.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			brower.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
