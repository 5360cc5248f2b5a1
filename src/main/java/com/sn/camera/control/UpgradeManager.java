package com.sn.camera.control;

import android.content.Context;

import com.sn.camera.service.listeners.TransferHub;

/**
 * Checks the stored update notice and tells the screens of a newer version through TransferHub.
 */
public class UpgradeManager {
	private static UpgradeManager instance;

	final Context context;
	final TransferHub notifier = TransferHub.getInstance();
	UpgradeInfo pendingInfo;

	private UpgradeManager(Context context) {
		this.context = context;
	}

	public static UpgradeManager getInstance(Context context) {
		if (instance == null) {
			instance = new UpgradeManager(context);
		}
		return instance;
	}

	/**
	 * Each call runs the check on a new thread.
	 */
	public void startCheck() {
		new UpdateChecker(this).start();
	}
}
