/*
 * CameraEventRegistry's notifyNetworkEvent, notifyNetworkError and notifyNetworkClosed call these
 * through one shared list.
 */
package com.sn.camera.service.listeners;

import com.sn.api.model.LoginType;

public interface NetworkListener2 {

	public void onNetworkEvent(LoginType event) ;
	
	public void onNetworkError(String message);
	
	public void onNetworkClosed() ;
	
}
