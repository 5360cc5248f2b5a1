/*
 * Receives CameraEventRegistry's notifyMessageReceived and notifyMessageDone, which both go
 * through one shared list.
 */
package com.sn.camera.service.listeners;

public interface MessageListener2 {

	
	
	 void onMessageReceived(String message);

	void onMessageDone();

	
	
}
