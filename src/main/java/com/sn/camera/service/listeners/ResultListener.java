package com.sn.camera.service.listeners;

import com.sn.camera.model.LiveStream;

/**
 * CameraEventDispatcher's notifyLiveEdited and notifyLiveEditFailed call these, using one shared
 * list.
 */
public interface ResultListener {

	void onLiveEdited(LiveStream live);

	void onLiveEditFailed(LiveStream live, String text);
}
