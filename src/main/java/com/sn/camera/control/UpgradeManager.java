package com.sn.camera.control;

import android.content.Context;

import com.sn.camera.service.listeners.TransferHub;
import com.sn.camera.utils.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the server's update notice, checks it and tells the screens of a newer version through
 * TransferHub.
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

	/**
	 * Stores a notice from the server as NEW_VERSION_INFO_AUTO_TRUE, where Welcome and
	 * UpdateChecker read it, then checks it.
	 */
	public void saveNotice(String title, String description, String uri, String version, String auto) {
		try {
			JSONObject json = new JSONObject().put("title", title).put("description", description)
					.put("uri", uri).put("version", version).put("auto", auto);
			PrefsUtils.getPreferences("nexuc_preferences").edit()
					.putString("NEW_VERSION_INFO_AUTO_TRUE", json.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startCheck();
	}
}
