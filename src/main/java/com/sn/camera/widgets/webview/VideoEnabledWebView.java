/*
 * Web view that registers a VideoJsBridge under the name "_VideoEnabledWebView" the first time any
 * of its load methods runs, and remembers its chrome client when that client is a
 * FullscreenChromeBase. Setting any chrome client also turns JavaScript on, which page scripts
 * need in order to call the bridge.
 */
package com.sn.camera.widgets.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sn.camera.utils.Logger;

import java.util.Map;

public class VideoEnabledWebView extends WebView {
	private static final String TAG = VideoEnabledWebView.class.getCanonicalName();
	/**
	 * Guards addJsBridge so the interface is registered once, however many loads follow.
	 */
	private boolean jsBridgeAdded = false;
	/**
	 * Keeps the last FullscreenChromeBase that was set when another kind of client, or null, is
	 * set later.
	 */
	FullscreenChromeBase chromeClient;
	
	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VideoEnabledWebView(Context context) {
		super(context);
	}
	
	private void addJsBridge() {
		if (!jsBridgeAdded) {
			//添加Js注入
			VideoJsBridge bridge = new VideoJsBridge(this);
			addJavascriptInterface(bridge, "_VideoEnabledWebView");
			jsBridgeAdded = true;
		}
	}
	
	@Override
	public void loadData(String data, String mimeType, String encoding) {
		Logger.logDebug(TAG, "loadData=" + data);
		addJsBridge();
		super.loadData(data, mimeType, encoding);
	}
	
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		Logger.logDebug(TAG, "loadDataWithBaseURL=" + baseUrl);
		addJsBridge();
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
	
	@Override
	public void loadUrl(String url) {
		Logger.logDebug(TAG, "loadUrl=" + url);
		// The bridge is added before the load starts, because an added interface is visible only
		// to pages loaded after the call.
		addJsBridge();
		super.loadUrl(url);
	}
	
	@Override
	public void loadUrl(String url, Map additionalHttpHeaders) {
		addJsBridge();
		super.loadUrl(url, additionalHttpHeaders);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		getSettings().setJavaScriptEnabled(true);
		if (client instanceof FullscreenChromeBase) {
			chromeClient = (FullscreenChromeBase)client;
		}
		
		super.setWebChromeClient(client);
	}
}
