package com.sn.camera.service.listeners;

import android.view.SurfaceView;

/**
 * One registered object gets connection lost, disconnect, reset, hang-up and preview start/stop
 * from EventDispatcher.
 */
public interface VideoViewListener {
	void onConnectionLost(String text);

	void onPreviewStop(SurfaceView surfaceView, int width,
			int height);

	void onReset();

	void onHangUp();

	void onDisconnected(String reason);

	void onPreviewStart(SurfaceView surfaceView, int width,
			int height);
}
