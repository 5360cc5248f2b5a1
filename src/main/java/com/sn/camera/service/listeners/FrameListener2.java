package com.sn.camera.service.listeners;

import com.sn.camera.model.LiveStream;

/**
 * CameraEventDispatcher.notifyLiveChanged calls onLiveChanged on each registered implementation, in
 * registration order.
 */
public interface FrameListener2 {

	void onLiveChanged(LiveStream live);
	
}
