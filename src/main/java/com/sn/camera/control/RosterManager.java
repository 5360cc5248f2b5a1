package com.sn.camera.control;

import android.content.Context;
import android.graphics.BitmapFactory;
import org.jivesoftware.smack.packet.Presence;

import com.sn.camera.database.AffiliationStore;
import com.sn.camera.database.DeviceDao;
import com.sn.camera.database.RosterStore;
import com.sn.camera.http.HttpTaskQueue;
import com.sn.camera.model.LiveStream;
import com.sn.camera.model.RosterEntry;
import com.sn.camera.model.SessionState;
import com.sn.camera.model.TransferState;
import com.sn.camera.model.UpdateInfo;
import com.sn.camera.service.listeners.CameraEventDispatcher;
import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.service.listeners.FrameListener2;
import com.sn.camera.service.listeners.MessageListener;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.task.XmppManager;
import com.sn.camera.utils.PrefsUtils;
import com.sn.camera.xml.device.ActionKind;
import com.sn.camera.xml.device.GrantResult;
import com.sn.camera.xml.device.IdentityType;

import java.util.List;

/**
 * The device's account and its own roster entry, the user state it reports, roster changes
 * through XmppManager, and the device's live as the live API last reported it.
 */
public class RosterManager implements FrameListener2, MessageListener {
	private static RosterManager instance;

	final Context context;
	private TransferState transferState = TransferState.down;
	/**
	 * Set while the live API reports this device's live as suspended: an unfinished live the
	 * camera screen offers to continue.
	 */
	private boolean liveSuspended = false;
	private LiveStream live;

	private RosterManager(Context context) {
		this.context = context;
		CameraEventDispatcher.getInstance().register(this);
		ConnectionEventHub.getInstance().register(this);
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

	/**
	 * The key of this device's record (DeviceDao's did, which the device list looks up by the DID)
	 * and the serial number of its device report: the DID.
	 */
	public String getServerName() {
		return getDeviceId();
	}

	/**
	 * The DID saved at registration, or null before it.
	 */
	public String getDeviceId() {
		return XmppIdentity.getDeviceDid(context);
	}

	/**
	 * This device's entry, named as XmppManager reports it; what the roster holds none of comes from
	 * the account, the registration and the installed version.
	 */
	public RosterEntry loadRosterEntry() {
		RosterEntry entry = new RosterStore(context).findByDid(getDeviceId());
		if (entry.nid == null) {
			entry.nid = getAccountJid();
		}
		if (entry.did == null) {
			entry.did = getDeviceId();
		}
		entry.nick = XmppManager.getInstance(context).getNick();
		if (entry.version == null) {
			entry.version = PrefsUtils.getPreferences("nexuc_preferences").getString("PACKAGE_VERSIONAME", null);
		}
		return entry;
	}

	/**
	 * Keeps the state, stores it in the device's record, which the report reads its name from, and
	 * reports it for the device id to the account's full JID.
	 */
	public void saveTransferState(String user, String id, TransferState state) {
		transferState = state;
		UpdateInfo device = new UpdateInfo();
		device.subDid = id;
		device.state = state;
		new DeviceDao(context).saveDevice(getServerName(), device);
		XmppManager.getInstance(context).reportIpcState(user, id, state);
	}

	public TransferState getTransferState() {
		return transferState;
	}

	/**
	 * The connection is lost: the live its session reported is forgotten until the next ticket
	 * fetches it again.
	 */
	public void clearLive() {
		live = null;
		liveSuspended = false;
	}

	/**
	 * Removes a bound user; returns the task code.
	 */
	public int removeBoundUser(String name) {
		return XmppManager.getInstance(context).addGrantTask(getAccountJid(), ActionKind.del, name,
				GrantResult.allow, IdentityType.device, 0);
	}

	/**
	 * Requests the vCard of the JID; returns the task code.
	 */
	public int requestVCard(String jid) {
		return XmppManager.getInstance(context).getVCard(jid);
	}

	public boolean isLiveSuspended() {
		return liveSuspended;
	}

	public void clearLiveSuspended() {
		liveSuspended = false;
	}

	/**
	 * Hands the bound users kept for this device, with their avatars, to the roster listeners.
	 */
	public void showBoundUsers() {
		ConnectionEventHub.getInstance().notifyRosterList(
				new AffiliationStore(context).loadAffiliations(XmppIdentity.getFullJid(getAccountJid())));
	}

	/**
	 * The camera is on again, or the user continues the unfinished live: a suspended live is
	 * resumed.
	 */
	public void resumeLive() {
		if (live != null && live.getState() == SessionState.suspend) {
			live.setState(SessionState.resume);
			HttpTaskQueue.getInstance(context).addResumeLive(getAccountJid(), getServerName(), live.getId(),
					live.getLiveType().getValue());
		}
	}

	/**
	 * The camera is off: a running live is suspended.
	 */
	public void suspendLive() {
		if (live != null && (live.getState() == SessionState.running || live.getState() == SessionState.resume)) {
			live.setState(SessionState.suspend);
			HttpTaskQueue.getInstance(context).addSuspendLive(getAccountJid(), getServerName(), live.getId(),
					live.getLiveType().getValue());
		}
	}

	/**
	 * The live the live API reported last; null when there is none.
	 */
	public LiveStream getLive() {
		return live;
	}

	/**
	 * Requests the list of bound users.
	 */
	public void requestBoundUsers() {
		XmppManager.getInstance(context).getAffiliation(getAccountJid());
	}

	/**
	 * Loads this device's entry off the calling thread and hands it to the state listeners.
	 */
	public void startLoadThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ConnectionEventHub.getInstance().notifyStateChanged(loadRosterEntry());
			}
		}).start();
	}

	/**
	 * Keeps the live the live API reported last; null once it has ended.
	 */
	@Override
	public void onLiveChanged(LiveStream stream) {
		live = stream;
		liveSuspended = stream != null && stream.getState() == SessionState.suspend;
	}

	/**
	 * A vCard's photo. This device's own is its binding code, handed to the image listeners.
	 */
	@Override
	public void onBinaryMessage(String jid, byte[] photo, String type) {
		if (photo != null && jid != null && jid.equals(getAccountJid())) {
			ConnectionEventHub.getInstance().notifyImage(jid, null, null,
					BitmapFactory.decodeByteArray(photo, 0, photo.length), type);
		}
	}

	@Override
	public void onMessage(String from, String text) {
	}

	@Override
	public void onMessageWithExtra(String from, String status, Presence.Type mode, String extra) {
	}

	@Override
	public void onMessageList(String from, List list) {
	}

	@Override
	public void onPresence(String from, String text) {
	}
}
