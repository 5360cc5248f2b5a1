package com.sn.camera.service.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sn.camera.task.XmppManager;
import com.sn.camera.utils.Logger;

/**
 * Started after a failed connect or a dropped session; ConnectTask interrupts it once connected.
 * It waits, then queues a fresh connect when the network is up and no attempt is running, and
 * waits longer after every attempt: 5 s, 10 s, ... up to 60 s.
 */
public class ReconnectionThread extends Thread {
	private static final String TAG = ReconnectionThread.class.getCanonicalName();

	private XmppManager manager;

	private int attempts = 0;

	public ReconnectionThread(XmppManager manager) {
		this.manager = manager;
	}

	private int getWaitSeconds() {
		return Math.min(5 * (attempts + 1), 60);
	}

	private boolean isNetworkConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) manager.getNexucService()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			try {
				Thread.sleep(getWaitSeconds() * 1000L);
			} catch (InterruptedException e) {
				return;
			}
			if (manager.isConnected()) {
				return;
			}
			// ConnectTask keeps the connecting flag set while it connects.
			if (isNetworkConnected() && !manager.isConnecting()) {
				Logger.logDebug(TAG, "reconnect attempt " + (attempts + 1));
				// Makes ConnectTask build a new connection instead of reusing the dropped one.
				manager.setReconnecting(true);
				manager.connect();
				attempts++;
			}
		}
	}
}
