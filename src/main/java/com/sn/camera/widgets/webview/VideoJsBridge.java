package com.sn.camera.widgets.webview;

import android.webkit.JavascriptInterface;

/**
 * Page scripts call notifyVideoEnd when a video ends, which leaves full screen on the UI thread.
 */
class VideoJsBridge {
	final VideoEnabledWebView webView;

	VideoJsBridge(VideoEnabledWebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public void notifyVideoEnd() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (webView.chromeClient != null) {
					webView.chromeClient.onHideCustomView();
				}
			}
		});
	}
}
