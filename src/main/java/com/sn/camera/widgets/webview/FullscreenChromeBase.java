package com.sn.camera.widgets.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows an HTML5 video full screen: the video view the page offers replaces the normal layout
 * inside videoLayout until the video leaves full screen or back is pressed.
 */
class FullscreenChromeBase extends WebChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	private final View nonVideoLayout;
	private final ViewGroup videoLayout;
	private final View loadingView;

	private View videoView;
	private CustomViewCallback videoViewCallback;
	private ToggledFullscreenCallback callback;

	FullscreenChromeBase(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
		this.nonVideoLayout = nonVideoLayout;
		this.videoLayout = videoLayout;
		this.loadingView = loadingView;
	}

	public void setCallback(ToggledFullscreenCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
		videoView = view;
		videoViewCallback = customViewCallback;
		nonVideoLayout.setVisibility(View.INVISIBLE);
		videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		videoLayout.setVisibility(View.VISIBLE);
		if (callback != null) {
			callback.toggledFullscreen(true);
		}
	}

	@Override
	public void onHideCustomView() {
		if (videoView == null) {
			return;
		}
		videoLayout.setVisibility(View.INVISIBLE);
		videoLayout.removeView(videoView);
		nonVideoLayout.setVisibility(View.VISIBLE);
		videoView = null;
		if (videoViewCallback != null) {
			videoViewCallback.onCustomViewHidden();
			videoViewCallback = null;
		}
		if (callback != null) {
			callback.toggledFullscreen(false);
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		return loadingView;
	}

	/**
	 * Leaves full screen when a video is shown there; returns whether the press was used.
	 */
	public boolean onBackPressed() {
		if (videoView != null) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
