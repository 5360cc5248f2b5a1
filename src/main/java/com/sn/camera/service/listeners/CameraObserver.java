package com.sn.camera.service.listeners;

import com.sn.camera.model.LiveStream;

/**
 * 摄像头事件观察者
 */
public interface CameraObserver {
	
	/**
	 * CameraEventDispatcher delivers all six callbacks to the objects in its observers list.
	 */
	public void onStarted();

	 void onFrameReady(LiveStream texture);

	void onFrameReadyWithText(LiveStream frame, String info);
	
	 void onCameraMessage(String message);
	 	
	void onFrameRemoved(LiveStream texture);
	
	void onCameraError(String message);
	
	
}
