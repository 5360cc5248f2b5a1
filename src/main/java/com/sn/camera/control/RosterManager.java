package com.sn.camera.control;

import android.content.Context;

import com.sn.camera.database.RosterStore;
import com.sn.camera.model.RosterEntry;
import com.sn.camera.model.TransferState;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.task.XmppManager;
import com.sn.camera.utils.PrefsUtils;
import com.sn.camera.xml.device.ActionKind;
import com.sn.camera.xml.device.GrantResult;
import com.sn.camera.xml.device.IdentityType;

/**
 * The device's account and its own roster entry, the user state it reports, and roster changes
 * through XmppManager.
 */
public class RosterManager {
	private static RosterManager instance;

	final Context context;
	private TransferState userType = TransferState.down;
	private boolean refreshing = false;

	private RosterManager(Context context) {
		this.context = context;
	}

	public static RosterManager getInstance(Context context) {
		if (instance == null) {
			instance = new RosterManager(context);
		}
		return instance;
	}

	/**
	 * Bare JID of the logged-in account, or null before a login was saved.
	 */
	public String getAccountJid() {
		return XmppIdentity.getJid(context);
	}

	public String getServerName() {
		return PrefsUtils.getPreferences("nexuc_preferences").getString("XMPP_SERVICE_NAME", null);
	}

	/**
	 * The DID saved at registration, or null before it.
	 */
	public String getDeviceId() {
		return XmppIdentity.getDeviceDid(context);
	}

	/**
	 * This device's entry; an empty entry when the roster holds none.
	 */
	public RosterEntry loadRosterEntry() {
		return new RosterStore(context).findByDid(getDeviceId());
	}

	/**
	 * Keeps the state and reports it for the device id to the account's full JID.
	 */
	public void saveUserType(String user, String id, TransferState state) {
		userType = state;
		XmppManager.getInstance(context).addCallbackTask(user, id, state);
	}

	public TransferState getUserType() {
		return userType;
	}

	public void clearPresence() {
	}

	/**
	 * Removes a bound user; returns the task code.
	 */
	public int removeRoster(String name) {
		return XmppManager.getInstance(context).addSetTask(getAccountJid(), ActionKind.del, name,
				GrantResult.allow, IdentityType.device, 0);
	}

	/**
	 * Requests the vCard of the JID; returns the task code.
	 */
	public int addRoster(String jid) {
		return XmppManager.getInstance(context).getPresence(jid);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void clearRefreshing() {
		refreshing = false;
	}

	public void requestRefresh() {
		refreshing = true;
	}

	public void reconnectLive() {
	}

	public void stopLive() {
	}

	/**
	 * Requests the list of bound users.
	 */
	public void requestContacts() {
		XmppManager.getInstance(context).getAffiliation(getAccountJid());
	}

	public void startLoadThread() {
	}
}
