/*
 * Title bar actions for VideoBrower: refresh reloads the page only when isClickAllowed permits,
 * the left button detaches the web view and finishes the activity, and the right button does
 * nothing.
 */
package com.sn.camera.widgets.webview;

import android.view.View;

import com.sn.camera.widgets.TitleBarListener;

class VideoTitleListener implements TitleBarListener {
	final VideoBrower brower;
	VideoTitleListener(VideoBrower brower) {
		this.brower = brower;
	}
	
	public void onRightClick(View view) {
		// do nothing
	}
	
	public void onRefreshClick(View view) {
		if (brower.isClickAllowed()) {
			brower.webView.reload();
		}
	}
	
	public void onLeftClick(View view) {
		brower.detachWebView();
		brower.finish();
	}
}
