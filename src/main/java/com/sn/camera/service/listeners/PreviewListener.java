package com.sn.camera.service.listeners;

import android.view.SurfaceView;

/**
 * onPreviewStart is fed by notifyPreviewListeners; notifyPreviewStart goes to VideoViewListener.
 */
public interface PreviewListener {
	void onPreviewStart(SurfaceView surfaceView, int width,
			int height);

	void onMessage(String message);
}
