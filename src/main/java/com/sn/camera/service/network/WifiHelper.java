package com.sn.camera.service.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state of the device: on/off, connection, SSID, IPv4 and MAC address, and one Wi-Fi lock
 * that keeps the radio awake while the service runs.
 */
public class WifiHelper {

	private static WifiHelper instance = null;

	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private WifiManager.WifiLock wifiLock;

	private WifiHelper(Context context) {
		Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "Nexuc Wifi Lock");
	}

	/**
	 * The first context creates the instance; later ones are ignored.
	 */
	public static synchronized WifiHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WifiHelper(context);
		}
		return instance;
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public void setWifiEnabled(boolean enabled) {
		wifiManager.setWifiEnabled(enabled);
	}

	public boolean isWifiConnected() {
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public String getSsid() {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info == null ? null : info.getSSID();
	}

	/**
	 * Dotted IPv4 of the Wi-Fi interface, e.g. "192.168.1.20", or null when it has none.
	 */
	public String getIpAddress() {
		WifiInfo info = wifiManager.getConnectionInfo();
		int ip = info == null ? 0 : info.getIpAddress();
		if (ip == 0) {
			return null;
		}
		// WifiInfo keeps the address with its first octet in the lowest byte.
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "."
				+ ((ip >> 24) & 0xff);
	}

	/**
	 * Null when the MAC address is unknown.
	 */
	public String getMacAddress() {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}

	public boolean isWifiLockHeld() {
		return wifiLock.isHeld();
	}

	public void acquireWifiLock() {
		wifiLock.acquire();
	}

	public void releaseWifiLock() {
		wifiLock.release();
	}
}
