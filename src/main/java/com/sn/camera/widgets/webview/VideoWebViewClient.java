/*
 * Loads every link the page follows in this same web view, rather than handing it to another app.
 */
package com.sn.camera.widgets.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class VideoWebViewClient extends WebViewClient {
	final VideoBrower brower;

	VideoWebViewClient(VideoBrower brower) {
		this.brower = brower;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the URL as handled, because loadUrl above already started loading
		// it here.
		return true;
	}
}
