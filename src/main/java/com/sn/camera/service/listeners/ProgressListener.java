package com.sn.camera.service.listeners;

/**
 * CameraEventDispatcher's notifyProgress and notifyProgressDetail call these, using one shared
 * list.
 */
public interface ProgressListener {

	void onProgressDetail(String name, String info);

	void onProgress(String text);

}
