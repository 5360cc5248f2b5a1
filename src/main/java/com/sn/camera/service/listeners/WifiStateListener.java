/*
 * CameraEventRegistry.notifyWifiStateChanged passes its enabled flag and WifiInfo here unchanged.
 */
package com.sn.camera.service.listeners;

import android.net.wifi.WifiInfo;

/**
 * WiFi 状态回调，含 WiFi 连接信息
 */
public interface WifiStateListener {
	
	
	public void onWifiStateChanged(boolean	
	 enabled, WifiInfo	
	 signal);

}
