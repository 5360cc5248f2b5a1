/*
 * Publish, termination and resource-loading outcomes of a live stream; CameraEventDispatcher
 * delivers all six callbacks through its one observers list.
 */
package com.sn.camera.service.listeners;

import com.sn.camera.model.LiveStream;

/**
 * 摄像头事件观察者
 */
public interface CameraObserver {
	
	public void onLiveTerminated();

	 void onLivePublished(LiveStream live);

	void onLivePublishFailed(LiveStream live, String info);
	
	 void onLiveTermFailed(String message);
	 	
	void onLiveResourceLoaded(LiveStream live);
	
	void onLiveResourceFailed(String message);
	
	
}
