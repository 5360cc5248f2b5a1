package com.sn.camera.service.listeners;

/**
 * CameraEventRegistry's notifyRegistered and notifyDisconnected call these, using one shared list.
 */
public interface ConnectionListener {

	
	
	 void onRegistered(String user, String did,String password);

	void onDisconnected(String reason);

	
	
}
