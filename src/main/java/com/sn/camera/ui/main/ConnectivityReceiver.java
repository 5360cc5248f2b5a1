package com.sn.camera.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sn.camera.utils.NetworkUtils;

/**
 * Without a network the offline view shows "network disabled". When the network returns while
 * the offline view waits for a reconnect, the reconnect starts as it does on resume.
 */
class ConnectivityReceiver extends BroadcastReceiver {
	final Main2Activity activity;

	ConnectivityReceiver(Main2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			activity.handler.sendEmptyMessage(3);
		} else if (!activity.inBackground && activity.isOfflineShown()) {
			activity.reconnectIfOnline();
		}
	}
}
