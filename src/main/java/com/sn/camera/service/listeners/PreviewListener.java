package com.sn.camera.service.listeners;

import android.view.SurfaceView;

/**
 * Here onPreviewStart is fed by notifyPreviewFrame, not notifyPreviewStart.
 */
public interface PreviewListener {
	void onPreviewStart(SurfaceView surfaceView, int width,
			int height);

	void onMessage(String message);
}
