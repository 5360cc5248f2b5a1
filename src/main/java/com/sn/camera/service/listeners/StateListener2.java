/*
 * CameraEventRegistry's notifyStart, notifyStop and notifyStateChanged call these through one
 * shared list.
 */
package com.sn.camera.service.listeners;

public interface StateListener2 {

	void onMessage(String message);
	
	void onStart2();

	public void onStop2();
	
	
}
