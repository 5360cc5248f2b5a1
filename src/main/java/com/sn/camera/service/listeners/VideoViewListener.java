package com.sn.camera.service.listeners;

import android.view.SurfaceView;

/**
 * One registered object gets connect, disconnect, reset, hang-up and preview start/stop from
 * EventDispatcher.
 */
public interface VideoViewListener {
	void onConnected(String paramString);

	void onPreviewStop(SurfaceView paramSurfaceView, int paramInt1,
			int paramInt2);

	void onReset();

	void onHangUp();

	void onDisconnected(String paramString);

	void onPreviewStart(SurfaceView paramSurfaceView, int paramInt1,
			int paramInt2);
}
