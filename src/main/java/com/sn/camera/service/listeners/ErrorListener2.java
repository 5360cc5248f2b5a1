package com.sn.camera.service.listeners;

/**
 * A live resumed, or not: CameraEventDispatcher's notifyLiveResumed and notifyLiveResumeFailed
 * call these, using one shared list.
 */
public interface ErrorListener2 {

	void onLiveResumeFailed(String liveId, String message);

	void onLiveResumed(String liveId);

}
