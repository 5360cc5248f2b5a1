/*
 * Page-load callbacks for NormalBrower that switch between the web view and the error view using
 * the shared loadedOk flag. An error or an SSL error hides the page, shows the error view and
 * clears loadedOk. onPageFinished re-enables the error view and shows the page again only if
 * loadedOk is still true. Links open in the same web view.
 */
package com.sn.camera.widgets.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sn.camera.utils.Logger;

class BrowserWebViewClient extends WebViewClient {
	final NormalBrower brower;
	
	BrowserWebViewClient(NormalBrower brower) {
		this.brower = brower;
	}
	
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		Logger.logDebug(NormalBrower.TAG, "ui-helpweb onPageFinished");
		// Undoes the disable done by reloadPage, so the error view can be tapped to retry only
		// once a load has finished.
		brower.errorView.setEnabled(true);
		if (brower.loadedOk) {
			brower.errorView.setVisibility(View.GONE);
			brower.webView.setVisibility(View.VISIBLE);
		}
	}
	
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		brower.progressBar.setVisibility(View.VISIBLE);
		Logger.logDebug(NormalBrower.TAG, "ui-helpweb onPageStarted=" + url);
	}
	
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		brower.webView.setVisibility(View.GONE);
		brower.errorView.setVisibility(View.VISIBLE);
		brower.progressBar.setVisibility(View.GONE);
		brower.progressBar.setProgress(0);
		
		brower.loadedOk = false;
		
		Logger.logWarn(NormalBrower.TAG, "ui-helpweb onReceivedError errorCode=" + errorCode + " &description=" +
				description + "&failingUrl" + failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		brower.webView.setVisibility(View.GONE);
		brower.errorView.setVisibility(View.VISIBLE);
		brower.progressBar.setVisibility(View.GONE);
		brower.progressBar.setProgress(0);
		
		brower.loadedOk = false;
		
		Logger.logWarn(NormalBrower.TAG, "ui-helpweb onReceivedSslError");
		// WebViewClient's default handling cancels the load on an SSL error, so the page is not
		// shown.
		super.onReceivedSslError(view, handler, error);
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
