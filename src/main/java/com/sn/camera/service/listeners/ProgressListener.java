package com.sn.camera.service.listeners;

/**
 * A live suspended, or not: CameraEventDispatcher's notifyLiveSuspended and
 * notifyLiveSuspendFailed call these, using one shared list.
 */
public interface ProgressListener {

	void onLiveSuspendFailed(String liveId, String message);

	void onLiveSuspended(String liveId);

}
