/*
 * Callback with no arguments that CameraEventRegistry.notifyAction invokes on each registered
 * implementation.
 */
package com.sn.camera.service.listeners;

public interface ActionListener2 {

	public  void onAction();
	
}
