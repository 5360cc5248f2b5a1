/*
 * Activity that plays the page named by the "vhome.browser.url" extra in a VideoEnabledWebView,
 * with a VideoChromeClient managing the normal layout and the video layout. The back key is
 * offered first to that chrome helper, then to the page history, and only after both does it close
 * the activity, detaching the web view first. The lifecycle callbacks pause, resume, stop and
 * destroy the web view along with the activity.
 */
package com.sn.camera.widgets.webview;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.sn.camera.R;
import com.sn.camera.model.IntentKey;
import com.sn.camera.ui.BaseActivity;
import com.sn.camera.utils.Logger;
import com.sn.camera.widgets.TitleBar;

public class VideoBrower extends BaseActivity {
	VideoEnabledWebView webView;
	
	private FullscreenChromeBase videoHelper;
	
	TitleBar titleBar;
	
	final void detachWebView() {
		// Does nothing when there is no web view or it already has no parent, so it can run from
		// both the back key and the title bar's left button.
		if (webView != null && webView.getParent() != null) {
			((ViewGroup)webView.getParent()).removeView(webView);
		}
	}
	
	private void updateOrientation() {
		boolean fullScreen;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullScreen = true;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			fullScreen = false;
		} else {
			fullScreen = true;
		}
	}
	
	final void setOrientation(int orientation) {
		setRequestedOrientation(orientation);
	}
	
	public void onBackPressed() {
		// A true result means the chrome helper handled back itself, and neither the page history
		// nor the activity is touched.
		if (!videoHelper.onBackPressed()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				detachWebView();
				super.onBackPressed();
			}
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		updateOrientation();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean fullScreen = getIntent().getBooleanExtra(IntentKey.fullScreen.getValue(), false);
		
		String videoUrl = getIntent().getStringExtra("vhome.browser.url");
		if (fullScreen) setLandscape(true);
		
		setContentView(R.layout.widgets_video_webview);
		
		titleBar = (TitleBar)findViewById(R.id.titlebar);
		titleBar.showBackButton(true);
		titleBar.setRefreshBtnShow(true);
		titleBar.setOnTitleBtnOnClickListener(new VideoTitleListener(this));
		webView = (VideoEnabledWebView)findViewById(R.id.webView);
		
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
		// A loading view built from the dialog layout, handed to the chrome helper together with
		// the two layouts and the web view.
		View loadingView = getLayoutInflater().inflate(R.layout.view_dialog_loading, null);
		
		videoHelper = new VideoChromeClient(this, nonVideoLayout, videoLayout, loadingView, webView);
		videoHelper.setCallback(new VideoPageCallback(this));
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.clearCache(true);
		
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		//设置让此webview和手机桌面有一样的分辨率
		settings.setUseWideViewPort(true);//打开自由滑动视窗模式
		settings.setLoadWithOverviewMode(true);//自由缩放
		
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.requestFocus();
		
		webView.setWebChromeClient(videoHelper);
		webView.setWebViewClient(new VideoWebViewClient(this));
		webView.loadUrl(videoUrl);
	}
	
	@Override
	protected void onDestroy() {
		Logger.logInfo(getClassName(), "onDestroy...");
		super.onDestroy();
		// The null checks in these lifecycle callbacks cover a web view that was never found, for
		// example if onCreate stopped before findViewById.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	protected void onPause() {
		Logger.logInfo(getClassName(), "onPause...");
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onStop() {
		Logger.logInfo(getClassName(), "onStop...");
		super.onStop();
		if (webView != null) {
			// Stops any load still in progress once the activity is no longer visible.
			webView.stopLoading();
		}
		
	}
}
