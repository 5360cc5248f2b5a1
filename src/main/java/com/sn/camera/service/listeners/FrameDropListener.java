package com.sn.camera.service.listeners;

import com.sn.camera.model.LiveStream;

/**
 * CameraEventDispatcher.notifyLivePushed calls this on each registered implementation, in
 * registration order.
 */
public interface FrameDropListener {

	public void onLivePushed(LiveStream live);
	
}
