/*
 * Long-running Android service that holds the app's shared managers and gives bound clients one
 * place to reach them, mostly by forwarding each call to the roster, camera, VSIP, registrar,
 * upgrade or HTTP queue manager. The constructor fetches the managers. onCreate loads preferences,
 * attaches itself to the XMPP manager, initializes VSIP, and then registers the network receiver,
 * connects and takes the Wi-Fi lock. onDestroy undoes that setup, acting only on its first call.
 * Each start command starts VSIP and registers for camera events, and the service asks to be
 * recreated if killed. It also turns XMPP failures into localized text, stores the chosen server
 * list in preferences and drives app upgrades through a download service or the package installer.
 */
package com.sn.camera.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.sn.camera.R;
import com.sn.camera.database.AffiliationStore;
import com.sn.camera.database.ConditionDao;
import com.sn.camera.database.RosterStore;
import com.sn.camera.http.HttpTaskQueue;
import com.sn.camera.model.AspectRatio;
import com.sn.camera.model.LiveStream;
import com.sn.camera.model.TransferState;
import com.sn.camera.control.CameraController;
import com.sn.camera.control.DeviceRegistrar;
import com.sn.camera.control.PhoneController;
import com.sn.camera.control.RosterManager;
import com.sn.camera.control.UpgradeManager;
import com.sn.camera.control.VsipManager;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.service.listeners.StateListener2;
import com.sn.camera.service.listeners.TransferHub;
import com.sn.camera.service.network.NetworkChangeReceiver;
import com.sn.camera.service.network.WifiHelper;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.utils.FileUtils;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PopScreenManager;
import com.sn.camera.utils.PrefsUtils;
import com.sn.camera.utils.ToastUtils;
import com.sn.camera.utils.download.DownloadService;
import com.sn.camera.task.TaskManager;
import com.sn.camera.task.XmppManager;
import com.sn.logging.AppLogger;
import com.sn.net.dns.AddressType;

import java.io.File;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.dns.HostAddress;
import org.jivesoftware.smack.util.dns.TypedHostEntry;

public class NexucService extends Service implements StateListener2 {
	private static final String TAG = NexucService.class.getCanonicalName();
	/**
	 * Returned from onBind; clients in the same process call getService() on it to reach this
	 * instance.
	 */
	private final IBinder binder = new ServiceBinder(this);
	/**
	 * Set in onCreate, so it is null until then; connect, login, logout, resetDevice and the
	 * domain helpers all read it.
	 */
	private XmppManager connection;
	/**
	 * Loaded in onCreate; saveDomainInfo writes DOMAIN_INFO through it.
	 */
	private SharedPreferences preferences;
	private TaskManager taskManager;
	private CameraController cameraController;
	private UpgradeManager upgradeManager;
	private RosterManager rosterManager;
	private DeviceRegistrar deviceRegistrar;
	private PopScreenManager popScreenManager;
	private HttpTaskQueue httpTaskQueue;
	private BroadcastReceiver networkReceiver;
	/**
	 * Supplied from outside through setDownloadThread; startDownload treats a download as running
	 * while this thread is alive.
	 */
	private Thread downloadThread;
	/**
	 * Passed back into ToastUtils.showToast on each call in startDownload, which returns the toast
	 * to keep.
	 */
	private Toast toast;
	private VsipManager vsipManager;
	private boolean destroyed;

	/**
	 * Shared managers are fetched here, before onCreate runs. onCreate relies on vsipManager
	 * already being set.
	 */
	public NexucService() {
		// The receiver is only built here; startServices registers it and releaseResources
		// unregisters it.
		networkReceiver = new NetworkChangeReceiver(this);
		taskManager = TaskManager.getInstance(this);
		rosterManager = RosterManager.getInstance(this);
		deviceRegistrar = DeviceRegistrar.getInstance(this);
		upgradeManager = UpgradeManager.getInstance(this);
		cameraController = CameraController.getInstance(this);
		vsipManager = VsipManager.getInstance(this);
		httpTaskQueue = HttpTaskQueue.getInstance(this);
		// only initializes the shared instance; the result is not kept
		PhoneController.getInstance(this);
		popScreenManager = PopScreenManager.getInstance(this);
	}

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		// Both connectivity changes and Wi-Fi state changes go to the NetworkChangeReceiver that
		// holds this service.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.net.wifi.STATE_CHANGE");
		registerReceiver(networkReceiver, filter);
	}

	private void unregisterNetworkReceiver() {
		unregisterReceiver(networkReceiver);
	}

	/**
	 * Called from onCreate; the receiver is registered before connect, so network broadcasts that
	 * arrive while connecting are already received, and the Wi-Fi lock is taken last.
	 */
	private void startServices() {
		registerNetworkReceiver();
		connect();
		acquireWifiLock();
	}

	/**
	 * Names the service by action string alone, with no component set on the intent.
	 */
	public static Intent newServiceIntent() {
		return new Intent("com.sn.camera.service.NexucService");
	}

	/**
	 * Returns the resource text for an XMPP error condition. An exception from the lookup, such as
	 * the NullPointerException from a null condition, leaves the result empty, and getErrorMessage
	 * later replaces an empty result with unknown_error.
	 */
	private String getErrorText(int code, String condition) {
		StringBuilder sb = new StringBuilder();
		String result = "";

		try {
			result = lookupResourceString(condition);
			sb.append(result);
		} catch (Exception e) {
		}

		return sb.toString();
	}

	/**
	 * Maps the stream error's code to a string resource of the same name, falling back to
	 * unknown_error when the lookup yields null.
	 */
	private String getStreamErrorText(StreamError streamError) {
		String text;
		String condition;
		Logger.logDebug(TAG, "stream error code: " + streamError.getCode());
		if (streamError == null) {
			Logger.logError(TAG, "StreamError is null");
			text = getString(R.string.unknown_error);
		} else {
			condition = streamError.getCode();
			text = lookupResourceString(condition);
			if (text == null)
				text = getString(R.string.unknown_error);
		}
		return text;
	}

	/**
	 * Only the condition is used for the text; a null error gives unknown_error.
	 */
	private String getXmppErrorText(XMPPError xmppError) {
		String text;
		if (xmppError == null) {
			Logger.logError(TAG, "XMPPError is null");
			text = getString(R.string.unknown_error);
		} else {
			int code = xmppError.getCode();
			String condition = xmppError.getCondition();
			text = getErrorText(code, condition);
			if (text == null)
				text = getString(R.string.unknown_error);
		}
		return text;
	}

	/**
	 * Network events are stopped before disconnecting, and the task executor shuts down after
	 * that. The connection is closed on this thread: on exit the executor is already shut down.
	 */
	private void releaseResources() {
		unregisterNetworkReceiver();
		connection.close();
		taskManager.shutdownExecutor();
		// Undoes the register call that onStart makes on each start command.
		CameraEventRegistry.getInstance().unregister(this);
		// releases the Wi-Fi lock that startServices took
		releaseWifiLock();
	}

	/**
	 * Turns a condition such as "not-authorized" into the resource name "not_authorized" and
	 * returns that string. When no such resource exists the lookup throws, and the input comes
	 * back unchanged, dashes included, or null if it was empty.
	 */
	private String lookupResourceString(String string) {
		String value = string.replace("-", "_");
		try {
			string = getStringByName(value);
		} catch (Exception e) {
			Logger.logError(TAG, e.getMessage());

			if (string.length() <= 0) {
				string = null;
			}
		}

		return string;
	}

	/**
	 * getIdentifier gives 0 for an unknown name, and getString(0) then throws
	 * Resources.NotFoundException, which lookupResourceString catches.
	 */
	private String getStringByName(String value) {
		int id = getResources().getIdentifier(value, "string", getPackageName());
		return getResources().getString(id);
	}

	public String getUsername() {
		return rosterManager.getAccountJid();
	}

	public String getAccountToken() {
		return rosterManager.getServerName();
	}

	public String getAccountId() {
		return rosterManager.getDeviceId();
	}

	public XmppManager getConnection() {
		return connection;
	}

	public RosterManager getRosterManager() {
		return rosterManager;
	}

	/**
	 * Does nothing without a device id. Otherwise it queues a request for the resource "dev/<id>"
	 * with the account name and token; for example, id 42 gives "dev/42".
	 */
	public void requestLiveResource() {
		String deviceId = getAccountId();
		if (deviceId == null || "".equals(deviceId))
			return;
		String resourceId = "dev/" + deviceId;
		httpTaskQueue.addLiveGetResource(getUsername(), getAccountToken(), deviceId, resourceId);
	}

	/**
	 * Starts the connection and returns the result of connect().
	 */
	public int connect() {
		return connection.connect();
	}

	/**
	 * Any message from the listener clears the live state held by the shared RosterManager.
	 */
	@Override
	public void onMessage(String message) {
		RosterManager.getInstance(this).clearLive();
	}

	/**
	 * Live state is cleared first, and then a logout task is queued with true.
	 */
	public void stopConnection() {
		RosterManager.getInstance(this).clearLive();
		connection.logoutTask(true);
	}

	public int logout() {
		return connection.logout(false);
	}

	/**
	 * Compares the account with the one saved through ConditionDao. A different or missing stored
	 * account leads to a logout, and only while connected. The new account is not stored here;
	 * saveStoredAccount does that.
	 */
	public void switchAccount(String account) {
		String storedAccount = getStoredAccount();
		if (storedAccount != null && storedAccount.equals(account)) {
			// Nothing to do
			return;
		} else {
			// Logout with old account
			if (connection.isConnected()) {
				connection.logoutTask(true);
			}
		}
	}

	public void setDownloadThread(Thread thread) {
		this.downloadThread = thread;
	}

	public int removeBoundUser(String name) {
		return rosterManager.removeBoundUser(name);
	}

	/**
	 * Tells VSIP whether the camera is enabled, then mirrors that in live state and presence. true
	 * resumes live and reports up; false closes the pop screen, suspends live and reports down.
	 */
	public void setPushEnabled(boolean status) {
		vsipManager.requestSetCameraEnabled(status);

		if (status) {
			resumeLive();
			updateStatusPresence(TransferState.up);
		} else {
			dismissPopScreen();
			suspendLive();
			updateStatusPresence(TransferState.down);
		}
	}

	@Override
	public void onStart2() {

	}

	@Override
	public void onStop2() {

	}

	/**
	 * Muted passes -1 to setSpeakerMuteAll and unmuted passes 4; setVolume makes the same call
	 * with its own value.
	 */
	public void setSpeakerMuted(boolean muted) {
		if (muted) {
			vsipManager.setSpeakerMuteAll(-1);
		} else {
			vsipManager.setSpeakerMuteAll(4);
		}
	}

	public boolean setDefinition(VideoDefinition definition) {
		return vsipManager.notifyDefinitionOn(definition);
	}

	public boolean isSpeakerMuted() {
		return vsipManager.isSpeakerMuted();
	}

	public boolean isVsipStarted() {
		return vsipManager.isVsipStarted();
	}

	public void clearLiveSuspended() {
		rosterManager.clearLiveSuspended();
	}

	public void saveStoredAccount(String account) {
		ConditionDao dao = new ConditionDao(this);
		dao.saveContent(account);
	}

	/**
	 * A valid package already downloaded is reused only when isNotifyUI is true. Its file name is
	 * the apk_name string followed by the bundle's version, in the app's download location. In
	 * every other case the package is fetched through startDownload.
	 */
	public void installUpdate(Activity activity, Bundle data, boolean isNotifyUI) {
		String file_name = getString(R.string.apk_name) + data.getString("version");
		File dest = FileUtils.getDownloadFile(getApplicationContext(), file_name);
		String path = dest.getAbsolutePath();
		String url = data.getString("uri");

		if (isNotifyUI && FileUtils.isApkValid(getApplicationContext(), path)) {
			Uri uri = Uri.fromFile(dest);
			Intent promptInstall = new Intent(Intent.ACTION_VIEW);
			promptInstall.setDataAndType(uri, "application/vnd.android.package-archive");
			// Required because the installer activity is started from a service context rather
			// than from an activity.
			promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(promptInstall);
			// Listeners are told about the existing file as if a download had just finished, keyed
			// by the bundle's uri.
			TransferHub.getInstance().notifyDownloadDone(url, file_name);
		} else {
			startDownload(activity, data, isNotifyUI);
		}
	}

	public boolean hasFrontAndBackCamera() {
		return vsipManager.hasFrontAndBackCamera();
	}

	public void resumeLive() {
		rosterManager.resumeLive();
	}

	public void suspendLive() {
		rosterManager.suspendLive();
	}

	public TransferState getAccountStatus() {
		return rosterManager.getTransferState();
	}

	/**
	 * Saves the given state for this account and device through RosterManager; sendDeviceConfig
	 * re-saves the current state the same way.
	 */
	public void updateStatusPresence(TransferState type) {
		rosterManager.saveTransferState(getUsername(), getAccountId(), type);
	}

	public boolean isLiveSuspended() {
		return rosterManager.isLiveSuspended();
	}

	public void stopVsip() {
		vsipManager.stopVsip();
	}

	public void switchCamera() {
		vsipManager.switchCamera();
	}

	public int requestVCard() {
		return rosterManager.requestVCard(XmppIdentity.getJid(this));
	}

	public void requestBoundUsers() {
		rosterManager.requestBoundUsers();
	}

	public void restartCamera() {
		vsipManager.reStartCamera();
	}

	public void showBoundUsers() {
		rosterManager.showBoundUsers();
	}

	public void startCamera() {
		vsipManager.startCamera(true);
	}

	public void startRegistration() {
		deviceRegistrar.startRegistration();
	}

	public boolean isCameraEnabled() {
		return vsipManager.isCameraEnabled();
	}

	public void refreshAccounts() {
		vsipManager.refreshAccounts();
	}

	public void sendDeviceConfig() {
		rosterManager.saveTransferState(getUsername(), getAccountId(), getAccountStatus());
	}

	public AspectRatio getRatio() {
		return cameraController.getRatio();
	}

	public String getFeatures() {
		return cameraController.getFeatures();
	}

	public boolean isRatio16X9() {
		return cameraController.isRatio16X9();
	}

	public void dismissPopScreen() {
		popScreenManager.dismiss();
	}

	public void setRatio(AspectRatio ratio) {
		cameraController.setRatio(ratio);
	}

	public boolean isFlashlightSupported() {
		return vsipManager.isFlashlightSupported();
	}

	public void setFlashlight(boolean on) {
		VsipManager.getInstance(this).setFlashlight(on);
	}

	public void publishLive(LiveStream stream) {
		cameraController.publishLive(getUsername(), getAccountToken(), getAccountId(), stream);
	}

	public HttpTaskQueue getHttpTaskQueue() {
		return httpTaskQueue;
	}

	/**
	 * Uses the same device-id guard and "dev/<id>" resource id as requestLiveResource, here
	 * queuing the end of the given live session and type.
	 */
	public void termLive(String liveId, String liveType) {
		String deviceId = getAccountId();
		if (deviceId == null || "".equals(deviceId))
			return;
		String resourceId = "dev/" + deviceId;
		httpTaskQueue.addLiveTerm(getUsername(), getAccountToken(), deviceId, resourceId, liveId, liveType);
	}

	/**
	 * Unbinds every user, as the owner's unbind does: the bound users go, the device no longer
	 * counts as owned, and the now empty member list is reported. The screens are then told the
	 * reset is complete.
	 */
	public void resetDevice() {
		new AffiliationStore(this).clearAll();
		new RosterStore(this).updateSubscription(getUsername(), 0);
		connection.reportAffiliation();
		ConnectionEventHub.getInstance().notifyComplete();
	}

	public String getLatestPhotoPath(String search_condition, String extra_type) {
		return cameraController.getLatestPhotoPath(getAccountToken(), getAccountId());
	}

	public void requestAutoFocus(float x, float y) {
		vsipManager.requestAutoFocus(x, y);
	}

	public void setVolume(int volume) {
		vsipManager.setSpeakerMuteAll(volume);
	}

	public void adjustZoom(int zoom) {
		VsipManager.getInstance(this).adjustZoom(zoom);
	}

	public void triggerAutoFocus() {
		vsipManager.triggerAutoFocus();
	}

	public void checkUpgrade() {
		upgradeManager.startCheck();
	}

	/**
	 * Releases the Wi-Fi lock, only when Wi-Fi is on and the lock is held.
	 */
	public void releaseWifiLock() {
		WifiHelper wifiUtils = WifiHelper.getInstance(getApplicationContext());
		if (wifiUtils.isWifiEnabled() && wifiUtils.isWifiLockHeld()) {
			wifiUtils.releaseWifiLock();
			Logger.logDebug(TAG, "WifiLockIsHeld : " + wifiUtils.isWifiLockHeld());
		}
	}

	/**
	 * Acquires the Wi-Fi lock, only when Wi-Fi is on and the lock is not yet held. startServices
	 * calls it.
	 */
	public void acquireWifiLock() {
		WifiHelper wifiUtils = WifiHelper.getInstance(getApplicationContext());
		if (wifiUtils.isWifiEnabled() && !wifiUtils.isWifiLockHeld()) {
			wifiUtils.acquireWifiLock();
			Logger.logDebug(TAG, "WifiLockIsHeld : " + wifiUtils.isWifiLockHeld());
		}
	}

	public void resetLogin() {
		rosterManager.startLoadThread();
	}

	/**
	 * When LOGIN_STATUS is missing or false the result is true; only when it is true does the flag
	 * stored through ConditionDao decide.
	 */
	public boolean isLoggedIn() {
		SharedPreferences preferences = PrefsUtils.getPreferences("nexuc_preferences");
		boolean status = preferences.getBoolean("LOGIN_STATUS", false);
		return status ? new ConditionDao(this).getFlag() : true;
	}

	public String getStoredAccount() {
		return new ConditionDao(this).getContent();
	}

	/**
	 * Returns the connection's host list untyped; saveDomainInfo casts its entries to HostAddress.
	 */
	public List getDomainList() {
		return connection.getHostList();
	}

	/**
	 * Keeps only the first ip-type entry and every domain-type entry, as getFQDN():getPort() pairs joined by
	 * ';'. Example: ip (A,1), ip (B,2), domain (C,3) gives "A:1;C:3". With no match an empty
	 * string is stored. It uses preferences, so it must run after onCreate.
	 */
	public void saveDomainInfo() {
		List array = getDomainList();
		if (array != null) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;

			for (HostAddress entry : (List<HostAddress>) array) {
				if (entry instanceof TypedHostEntry) {
					// first flips only on the first ip-type entry, so a domain entry seen earlier
					// does not use it up. Later ip entries fall through to the domain test and are
					// dropped.
					if (first && ((TypedHostEntry) entry).getType() == AddressType.ip.getCode()) {
						first = false;
						sb.append(entry.getFQDN() + ":" + entry.getPort());
						sb.append(";");
					} else if (((TypedHostEntry) entry).getType() == AddressType.domain.getCode()) {
						sb.append(entry.getFQDN() + ":" + entry.getPort());
						sb.append(";");
					}
				}
			}

			String value = sb.toString();
			// Every kept entry is followed by ';', so only the final separator is cut.
			if (value.endsWith(";")) {
				value = value.substring(0, value.length() - 1);
			}

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("DOMAIN_INFO", value);
			// commit writes synchronously, so the value has been written when this call returns.
			editor.commit();

			AppLogger.getInstance().log("SmackConnect", "#App Save Domain Info : " + value);
		}
	}

	/**
	 * Reads the versionName of this app's own package; the package manager's NameNotFoundException
	 * is passed on to the caller.
	 */
	public String getAppVersion() throws PackageManager.NameNotFoundException {
		return getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),
				0).versionName;
	}

	/**
	 * Picks the text in order of precedence: a stream error first, then an XMPP error, then the
	 * exception message. Each of the three "No response from ..." messages reports a ping failure
	 * to the connection and names what did not answer. "network disabled" has its own text, and
	 * any other message is logged and becomes unknown_error.
	 */
	public String getErrorMessage(XMPPException e) {
		String errorMessage = getString(R.string.unknown_error);

		String content = null;
		StreamError streamError = e.getStreamError();
		XMPPError xmppError = e.getXMPPError();
		if (streamError != null) {
			content = getStreamErrorText(streamError);
		} else if (xmppError != null) {
			content = getXmppErrorText(xmppError);
		} else {
			String error = e.getMessage();
			// GetTicketTask and GetVCardTask throw this message when no reply arrives in time, and
			// both pass their XMPPException to this method.
			if ("No response from the server.".equals(error)) {
				connection.handlePingFailure();
				content = String.format(getString(R.string.no_response), getString(R.string.server));
			} else if ("No response from the roster.".equals(error)) {
				connection.handlePingFailure();
				content = String.format(getString(R.string.no_response), getString(R.string.gw));
			} else if ("No response from the ns.".equals(error)) {
				connection.handlePingFailure();
				content = String.format(getString(R.string.no_response), getString(R.string.ns));
			} else if ("network disabled".equals(error)) {
				content = getString(R.string.network_disabled);
			} else {
				Logger.logError(TAG, e.getMessage());
				content = getString(R.string.unknown_error);
			}
		}
		errorMessage = content;

		// Covers a lookup that came back null or blank, such as the empty string from
		// getErrorText.
		if (errorMessage == null || errorMessage.trim().equals(""))
			errorMessage = getString(R.string.unknown_error);

		return errorMessage;
	}

	public VsipManager getVsipManager() {
		return vsipManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		// Preferences and connection exist only from this point on, so methods that use them must
		// not be called before onCreate.
		preferences = PrefsUtils.getPreferences("nexuc_preferences");
		connection = XmppManager.getInstance(this);
		// The manager gets this service before startServices connects; the handler tasks reach it
		// through manager.getNexucService().
		connection.setNexucService(this);
		// VSIP is only initialized here; onStart starts it.
		vsipManager.initVsip();
		startServices();
	}

	/**
	 * The destroy broadcast goes out before resources are released. VhomeApplication.stopServices
	 * calls this itself, and the system calls it again once that broadcast has unbound the stopped
	 * service; only the first call broadcasts and releases.
	 */
	@Override
	public void onDestroy() {
		if (!destroyed) {
			destroyed = true;
			sendBroadcast(new Intent("com.sn.camera.ACTION_NEXUC_SERVICE_DESTORY"));
			releaseResources();
		}
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
	}

	/**
	 * Reached through super.onStartCommand, so every start command starts VSIP and registers for
	 * camera events before the start broadcast goes out.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		vsipManager.startVsip();
		CameraEventRegistry.getInstance().register(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		sendBroadcast(new Intent("com.sn.camera.ACTION_NEXUC_SERVICE_START"));
		// START_STICKY asks the system to recreate the service if its process is killed, calling
		// onStartCommand again with a null intent.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind when clients bind again, and onRebind does
		// nothing.
		return true;
	}

	/**
	 * Only one download runs at a time: while downloadThread is alive the user just gets a toast.
	 * setNotifyUI is applied only when a DownloadService instance exists and isNotifyUI is true.
	 */
	public void startDownload(Activity activity, Bundle data, boolean isNotifyUI) {
		Logger.logDebug(TAG, "downloadThread :" + (downloadThread == null ? "null" : downloadThread.isAlive()));
		DownloadService service = DownloadService.getInstance();
		if (service != null && isNotifyUI) {
			service.setNotifyUI(isNotifyUI);
		}

		if (downloadThread != null && downloadThread.isAlive()) {
			toast = ToastUtils.showToast(toast, activity, R.string.download_the_latest_version);
		} else {
			try {
				Intent intent = new Intent(activity, DownloadService.class);
				// The bundle's version, uri, auto and title strings are passed through unchanged,
				// together with the isNotifyUI flag.
				intent.putExtra("version", data.getString("version"));
				intent.putExtra("uri", data.getString("uri"));
				intent.putExtra("auto", data.getString("auto"));
				intent.putExtra("title", data.getString("title"));
				intent.putExtra("isNotifyUI", isNotifyUI);
				startService(intent);
			} catch (Exception e) {
				toast = ToastUtils.showToast(toast, activity, R.string.download_error);
			}
		}
	}

	public int login(String account, String logonPassword) {
		return connection.login(account, logonPassword);
	}

	public VideoDefinition getDefinition() {
		return vsipManager.getDefinition();
	}
}
