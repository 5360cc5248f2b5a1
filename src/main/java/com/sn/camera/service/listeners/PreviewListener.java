package com.sn.camera.service.listeners;

import android.view.SurfaceView;

/**
 * Here onPreviewStart is fed by notifyPreviewFrame, not notifyPreviewStart.
 */
public interface PreviewListener {
	void onPreviewStart(SurfaceView paramSurfaceView, int paramInt1,
			int paramInt2);

	void onMessage(String paramString);
}
