package com.sn.camera.service.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.sn.camera.utils.PrefsUtils;

/**
 * JID helpers over the login state kept in "nexuc_preferences". The device logs in with the
 * resource "GW", so a full JID is "user@service/GW".
 */
public final class XmppIdentity {

	private XmppIdentity() {
	}

	/**
	 * Bare JID "XMPP_USERNAME@XMPP_SERVICE_NAME", or null when no username is stored.
	 */
	public static String getJid(Context context) {
		SharedPreferences preferences = PrefsUtils.getPreferences("nexuc_preferences");
		String username = preferences.getString("XMPP_USERNAME", "");
		return !"".equals(username) ? username + "@"
				+ preferences.getString("XMPP_SERVICE_NAME", "") : null;
	}

	/**
	 * "cam1@svc" gives "cam1@svc/GW"; null and a JID that already has a resource come back
	 * unchanged.
	 */
	public static String getFullJid(String jid) {
		if (jid == null || jid.indexOf('/') >= 0) {
			return jid;
		}
		return jid + "/GW";
	}

	/**
	 * The DID saved by device registration, or null before the device is registered.
	 */
	public static String getDeviceDid(Context context) {
		return PrefsUtils.getPreferences("nexuc_preferences").getString("DEVICE_DID_SN", null);
	}
}
