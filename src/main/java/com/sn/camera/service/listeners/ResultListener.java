package com.sn.camera.service.listeners;

import com.sn.camera.model.LiveStream;

/**
 * CameraEventDispatcher's notifyResult and notifyResultWithText call these, using one shared list.
 */
public interface ResultListener {

	void onResult(LiveStream frame);

	void onResultWithText(LiveStream frame, String text);
}
