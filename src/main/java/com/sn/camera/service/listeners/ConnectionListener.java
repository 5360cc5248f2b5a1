package com.sn.camera.service.listeners;

/**
 * CameraEventRegistry's notifyConnected and notifyDisconnected call these, using one shared list.
 */
public interface ConnectionListener {

	
	
	 void onConnected(String device, String userId,String type);

	void onDisconnected(String type);

	
	
}
