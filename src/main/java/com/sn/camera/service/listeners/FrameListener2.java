package com.sn.camera.service.listeners;

import com.sn.camera.model.LiveStream;

/**
 * CameraEventDispatcher.notifyFrameListeners calls onFrame on each registered implementation, in
 * registration order.
 */
public interface FrameListener2 {

	void onFrame(LiveStream t2);
	
}
