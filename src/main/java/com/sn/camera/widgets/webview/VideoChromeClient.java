/*
 * Chrome client for VideoBrower built on FullscreenChromeBase: it ignores load progress and puts
 * each received page title into the activity's title bar when one exists.
 */
package com.sn.camera.widgets.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

class VideoChromeClient extends FullscreenChromeBase {
	final VideoBrower brower;
	
	VideoChromeClient(VideoBrower brower, View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
		super(nonVideoLayout, videoLayout, loadingView, webView);
		this.brower = brower;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
		if (brower.titleBar != null) {
			brower.titleBar.setTitleTag(title);
		}
	}
}
