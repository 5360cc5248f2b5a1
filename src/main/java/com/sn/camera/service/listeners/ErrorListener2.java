package com.sn.camera.service.listeners;

/**
 * CameraEventDispatcher's notifyError and notifyErrorDetail call these, using one shared list.
 */
public interface ErrorListener2 {

	void onErrorDetail(String message, String error);

	void onError(String text);

}
