/*
 * Chrome callbacks for NormalBrower: load progress drives the activity's progress bar, which is
 * hidden once progress reaches 100, and each received page title is shown in the title bar.
 */
package com.sn.camera.widgets.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sn.camera.utils.Logger;

class BrowserChromeClient extends WebChromeClient {
	final NormalBrower brower;
	
	BrowserChromeClient(NormalBrower brower) {
		this.brower = brower;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		
		brower.progressBar.setProgress(newProgress);
		if (newProgress >= 100) {
			brower.progressBar.setVisibility(View.GONE);
			Logger.logDebug(NormalBrower.TAG, "ui-helpweb onProgressChanged newProgress=" + newProgress);
		}
	}
	
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		
		brower.titleBar.setTitleTag(title);
		Logger.logDebug(NormalBrower.TAG, "ui-helpweb onReceivedTitle title=" + title);
	}
}
