package com.sn.camera.service.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.task.XmppManager;
import com.sn.camera.utils.Logger;

/**
 * Registered by NexucService for connectivity and Wi-Fi state changes. A Wi-Fi change is passed on
 * to the Wi-Fi listeners and takes the Wi-Fi lock once Wi-Fi is on; a network that comes up while
 * XMPP is not connected starts connecting again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = NetworkChangeReceiver.class.getCanonicalName();

	private NexucService service;

	public NetworkChangeReceiver(NexucService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			WifiInfo info = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
			CameraEventRegistry.getInstance().notifyWifiStateChanged(
					WifiHelper.getInstance(context).isWifiEnabled(), info);
			service.acquireWifiLock();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			XmppManager connection = service.getConnection();
			if (info != null && info.isConnected() && !connection.isConnected()) {
				Logger.logDebug(TAG, "network is up, connect again");
				connection.connect();
			}
		}
	}
}
