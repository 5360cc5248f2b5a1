package com.sn.camera.service.listeners;

import com.sn.network.event.NetworkEvent;

/**
 * CameraEventRegistry's notifyNetworkEvent, notifyNetworkError and notifyNetworkClosed call these
 * methods.
 */
public interface NetworkListener2 {

	public void onNetworkEvent(NetworkEvent event) ;
	
	public void onNetworkError(String message);
	
	public void onNetworkClosed() ;
	
}
