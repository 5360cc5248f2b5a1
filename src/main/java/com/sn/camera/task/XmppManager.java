/*
 * Queues XMPP work for a camera device as tasks on a shared TaskManager and keeps one connection
 * to the server alive. Most request methods first call connect(), which reads the saved login
 * state from the "nexuc_preferences" preferences and queues a login or a plain connect task. They
 * then queue their own task after it. Liveness is watched through two Handler messages:
 * keepAlive() re-arms them, ping failures bring the reconnect message forward, and
 * XmppManagerHandler acts when they fire. After login, onLoginSuccess queues the device's reports.
 * buildConfig chooses between the fixed host pair and the saved domain list for the connection.
 */
package com.sn.camera.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.HostListConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ping.PingFailedListener;

import com.sn.api.model.DeviceDescriptor;
import com.sn.api.model.LoginType;
import com.sn.camera.database.AccountDatabaseHelper;
import com.sn.camera.database.AffiliationStore;
import com.sn.camera.database.DeviceDao;
import com.sn.camera.database.RosterStore;
import com.sn.camera.model.RosterEntry;
import com.sn.camera.model.SessionConfig;
import com.sn.camera.model.TransferState;
import com.sn.camera.control.Stoppable;
import com.sn.camera.control.VsipManager;
import com.sn.camera.xmpp.handler.AcceptDevSetTask;
import com.sn.camera.xmpp.handler.AcceptEventTask;
import com.sn.camera.xmpp.handler.AcceptGwInfoTask;
import com.sn.camera.xmpp.handler.AcceptNmaReqTask;
import com.sn.camera.xmpp.handler.AcceptNotificationTask;
import com.sn.camera.xmpp.handler.AcceptPingTask;
import com.sn.camera.xmpp.handler.AcceptSmartDeviceCfgTask;
import com.sn.camera.xmpp.handler.ReceiptMsgTask;
import com.sn.camera.xmpp.handler.ReportAffiliationTask;
import com.sn.camera.xmpp.handler.GetAffiliationTask;
import com.sn.camera.xmpp.handler.ReportNameTask;
import com.sn.camera.xmpp.handler.ReportDeviceInfoTask;
import com.sn.camera.xmpp.handler.ReportGwDevInfoTask;
import com.sn.camera.xmpp.handler.ReportIpcDefenceTask;
import com.sn.camera.xmpp.handler.ReportIpcListTask;
import com.sn.camera.xmpp.handler.ReportIpcStateTask;
import com.sn.camera.xmpp.handler.ReportNmaInfoTask;
import com.sn.camera.xmpp.handler.PresenceReportTask;
import com.sn.camera.xmpp.handler.DeviceMessageListener;
import com.sn.camera.xmpp.handler.AcceptPresenceTask;
import com.sn.camera.xmpp.handler.IqReplyListener;
import com.sn.camera.xmpp.handler.NotificationListener;
import com.sn.camera.xmpp.handler.PingListener;
import com.sn.camera.xmpp.handler.PresenceListener;
import com.sn.camera.xmpp.handler.RemoveUserTask;
import com.sn.camera.xmpp.handler.SmSessionTask;
import com.sn.camera.xmpp.handler.GetDevsetTask;
import com.sn.camera.xmpp.handler.GetTicketTask;
import com.sn.camera.xmpp.handler.GetVCardTask;
import com.sn.camera.xmpp.handler.HeartbeatTask;
import com.sn.camera.xml.device.DeviceInfoPacket;
import com.sn.camera.xml.device.ActionKind;
import com.sn.camera.xml.device.GrantResult;
import com.sn.camera.xml.device.IdentityType;
import com.sn.camera.xml2.DefenceMessage;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.service.network.EncryptionState;
import com.sn.camera.service.network.PersistentConnectionListener;
import com.sn.camera.service.network.ReconnectionThread;
import com.sn.camera.service.network.WifiHelper;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.service.listeners.MessageListener2;
import com.sn.camera.service.listeners.ServiceListener;
import com.sn.camera.service.listeners.StateListener2;
import com.sn.camera.service.listeners.TaskHub;
import com.sn.camera.service.listeners.ServiceRegistry;
import com.sn.camera.service.listeners.WifiStateListener;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.ui.VhomeApplication;
import com.sn.camera.utils.DeviceInfo;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PrefsUtils;
import com.sn.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class XmppManager implements Stoppable, ServiceListener, StateListener2,
		MessageListener2, WifiStateListener {
	static final String TAG = XmppManager.class.getCanonicalName();

	/**
	 * Lazily set by getInstance(Context). Several task constructors and XmppManagerHandler read it
	 * directly, so it is already set whenever an instance method runs.
	 */
	static XmppManager instance = null;
	
	private Context context;
	/**
	 * Package-private because XmppManagerHandler uses it to stop the connection and to reach the
	 * connectivity service.
	 */
	NexucService nexucService;
	/**
	 * Reassigned by getSavedDomains to the same "nexuc_preferences" store on each call.
	 */
	private SharedPreferences preferences;
	
	private TaskManager taskManager;
	private TaskHistory taskHistory;
	/**
	 * Null until setConnection runs. isConnected, isLoggedIn and getHostList all check for null
	 * first.
	 */
	Connection connection;
	
	private ConnectionListener connectionListener;
	private PingFailedListener pingFailedListener;

	/**
	 * Guarded by the lock on this in startReconnectionThread and interruptReconnectionThread. It
	 * is created in the constructor and only ever replaced by a new thread, so it is never null.
	 */
	private Thread reconnectionThread;
	private IqReplyListener iqReplyListener = new IqReplyListener(this);
	private NotificationListener notificationListener = new NotificationListener(
			this);
	private PingListener pingListener = new PingListener(
			this);
	private DeviceMessageListener deviceMessageListener;
	
	private PresenceListener presenceListener;
	
	private CameraEventRegistry eventRegistry;
	private boolean loggedIn = false;
	private boolean connecting = false;
	private boolean reconnecting = false;
	private int smackKeepAliveInterval = 0;
	/**
	 * Reset to 0 by logoutTask whenever a disconnect is queued.
	 */
	private int receiptCount = 0;
	
	/**
	 * Delay in ms before TASK_KEEP_ALIVE fires after a re-arm: 620000 ms is 10 min 20 s without
	 * any sign of life from the server.
	 */
	private int keepAliveInterval = 620000;

	/**
	 * Throttle stamp for keepAlive. Starting at 0 makes the first call always re-arm.
	 */
	private long lastKeepAliveTime = 0;
	private int pingFailCount = 0;
	/**
	 * Package-private because XmppManagerHandler reads and refreshes it. A heartbeat is only sent
	 * while it is true. saveLoginInfo sets it; logout and handleLoginFailure clear it.
	 */
	boolean loginInProgress = false;
	
	public static final int TASK_KEEP_ALIVE= 1;
	public static final int KEEP_ALIVE_RES_TIMEOUT= 2;
	private String ticket = null;
	/**
	 * Handler() with no Looper argument binds to the constructing thread's Looper, so the first
	 * getInstance call must run on a thread that has one.
	 */
	private Handler handler = new XmppManagerHandler(this);

	public Connection getConnection() {
		return connection;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public IqReplyListener getIqReplyListener() {
		return iqReplyListener;
	}

	public NotificationListener getNotificationListener() {
		return notificationListener;
	}

	public PingListener getPingListener() {
		return pingListener;
	}

	public PresenceListener getPresenceListener() {
		return presenceListener;
	}

	public DeviceMessageListener getDeviceMessageListener() {
		return deviceMessageListener;
	}

	/**
	 * A finished Thread cannot be started again, so a dead thread is replaced by a new
	 * ReconnectionThread. A live thread is left alone, which keeps at most one reconnection loop
	 * running.
	 */
	public void startReconnectionThread() {
		synchronized (this) {
			if (reconnectionThread == null || !reconnectionThread.isAlive()) {
				Logger.logError(TAG, "startReconnectionThread()");
				reconnectionThread = null;
				reconnectionThread = new ReconnectionThread(this);
				reconnectionThread.setName("Xmpp Reconnection Thread");
				reconnectionThread.start();
			}
		}
	}

	public void interruptReconnectionThread() {
		Logger.logError(TAG, "interruptReconnectionThread()");
		synchronized (this) {
			reconnectionThread.interrupt();
		}
	}

	public boolean isReconnecting() {
		return reconnecting;
	}

	public void setReconnecting(boolean reconnecting) {
		this.reconnecting = reconnecting;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Like most add methods, this calls connect() before queuing so that a connect or login task
	 * is queued ahead of the report.
	 */
	private int addReportNmaInfoTask(String jid, SessionConfig data) {
		connect();
		
		Logger.logDebug(TAG, "add report nma info task");
		return addTask(new ReportNmaInfoTask(this, jid, data));
	}

	protected int addKeepAliveTask() {
		return addHeartbeatTask();
	}

	/**
	 * Called when the server shows it is alive. It always clears the failure count, but re-arms
	 * both watchdog messages, and stamps the time, only if 10 s have passed since the last re-arm.
	 * Example: calls at 0 s, 4 s, 8 s and 12 s re-arm at 0 s and 12 s, not at 4 s or 8 s.
	 */
	public void keepAlive() {
		pingFailCount = 0;
		long now = System.currentTimeMillis();

		// reschedule the keep-alive messages at most once every 10 seconds
		if (lastKeepAliveTime + 10 * 1000 <= now) {
			lastKeepAliveTime = now;
			Logger.logDebug(TAG, "keepAlive run()...");

			// Removing both pending messages before posting keeps exactly one of each queued, so a
			// new call pushes the deadlines back.
			getHandler().removeMessages(TASK_KEEP_ALIVE);
			getHandler().removeMessages(KEEP_ALIVE_RES_TIMEOUT);
			Message ping = getHandler().obtainMessage(TASK_KEEP_ALIVE);
			// If nothing re-arms within 620 s, the handler treats the server as silent and starts
			// a reconnection.
			getHandler().sendMessageDelayed(ping, keepAliveInterval);
			Message res = getHandler().obtainMessage(KEEP_ALIVE_RES_TIMEOUT);
			// Fires after 70 s. If logged in and the network is up, the handler then queues a
			// heartbeat, so one goes out about 70 s after the last sign of life.
			getHandler().sendMessageDelayed(res, 70000L);

			CameraEventRegistry.getInstance().notifyStart();
		}
				
	}

	private int addReportAffiliationTask(String jid, List entries) {
		connect();
		Logger.logDebug(TAG, "add report affiliation task");
		return addTask(new ReportAffiliationTask(this, jid, entries));
	}

	public void addAcceptMessageAck() {
		addAcceptMessageAckTask();
	}

	public void addReceiptMsg() {
		addReceiptMsgTask();
	}

	private int addAcceptMessageAckTask() {
		Logger.logDebug(TAG, "add accept MessageAck task");
		return addTask(new SmSessionTask(this));
	}

	private int addReceiptMsgTask() {
		connect();		
		return addTask(new ReceiptMsgTask(instance));
	}

	/**
	 * Acts only when at least one failure is counted. It resets the count and posts
	 * TASK_KEEP_ALIVE with no delay, which takes the handler's stop-and-reconnect path at once.
	 */
	public void handlePingFailure() {
		if (pingFailCount > 0) {
			AppLogger.getInstance().info(
					"SmackConnect",
					"#App pingFailCnt=" + pingFailCount
							+ "    xmppNoResponse");
			pingFailCount = 0;

			getHandler().removeMessages(TASK_KEEP_ALIVE);
			getHandler().removeMessages(KEEP_ALIVE_RES_TIMEOUT);
			Message ping = getHandler().obtainMessage(TASK_KEEP_ALIVE);
			getHandler().sendMessage(ping);
			
		}
	}

	public List getHostList() {
		return connection == null ? null : connection.getHostList();
	}

	/**
	 * Affiliations are loaded under this device's full JID but reported under the account JID from
	 * getJid(), which is null when no username is saved.
	 */
	public int reportAffiliation() {
		List entries = new AffiliationStore(context).loadAffiliations(XmppIdentity.getFullJid(XmppIdentity.getJid(context)));
		return addReportAffiliationTask(getJid(), entries);
	}

	public int reportCard() {
		return addReportCardTask(getJid(), getNick());
	}

	/**
	 * Reads the roster nick stored for this device's JID and falls back to a fixed default when
	 * there is none.
	 */
	public String getNick() {
		String nick = null;
		RosterStore store = new RosterStore(context);
		nick = store.getNick(XmppIdentity.getJid(context));
		if (null == nick) {
			nick = "ALiveCam";
		}
		return nick;
	}

	private int addReportCardTask(String jid, String nick) {
		connect();
		Logger.logDebug(TAG, "add report Card task");
		return addTask(new ReportNameTask(this, jid, nick));
	}

	private int addGetVCardTask(String account) {
		connect();
		Logger.logDebug(TAG, "get presence task");
		return addTask(new GetVCardTask(this, account));
	}

	public int getVCard(String account) {
		return addGetVCardTask(account);
	}

	private int addReportIpcListTask(ArrayList ipcList) {
		connect();
		Logger.logDebug(TAG, "add report IPC list task");
		return addTask(new ReportIpcListTask(this, ipcList));
	}

	/**
	 * Unlike most add methods, this does not call connect(), so it relies on a connection already
	 * in place.
	 */
	private int addPresenceTask(String account, Presence.Type status, String nick) {
		return addTask(new PresenceReportTask(this, account, status, nick));
	}

	  public void requestTicket()
	  {
	    addGetTicketTask();
	  }

	  private int addGetTicketTask()
	  {
	    connect();
	    return addTask(new GetTicketTask(instance));
	  }

          /**
           * The ticket is stored before the live-resource request is made, so getTicket returns it
           * from then on.
           */
          public void setTicket(String ticket)
          {
          Logger.logDebug(TAG," ticket : " + ticket);
          this.ticket = ticket;
          nexucService.requestLiveResource();
          }

            public String getTicket()
          {
          return this.ticket;
	}
	/**
	 * Queues a ConnectTask and then a LoginTask that carries a descriptor of this phone (MAC,
	 * model, "Android " plus the OS version). The returned value comes from queuing the LoginTask.
	 */
	private int addLoginTask(String username, String password,
			LoginType loginMode) {
		addConnectTask();
		Logger.logDebug(TAG, "add login task");
		final String deviceDid = XmppIdentity.getDeviceDid(context);
		final String mac = DeviceInfo.getWifiMac(context);
		final String brand = DeviceInfo.getModel();
		final String release = DeviceInfo.getOsVersion();
		final DeviceDescriptor device = new DeviceDescriptor();
		device.setBrand(brand);
		device.setOsVersion("Android " + release);
		device.setDeviceId(deviceDid);
		device.setMacAddress(mac);
		return addTask(new LoginTask(this, username, password, device, loginMode));
	}

	/**
	 * Returns the task manager's result, or 3 when there is no task manager.
	 */
	public int addTask(BaseTask task) {
		return taskManager != null ? taskManager.addTask(task) : 3;
	}

	  /**
	   * The list always holds exactly one entry: this device's record from DeviceDao.
	   */
	  public int reportIpcList()
	  {
	    ArrayList psList = new ArrayList();
	    DeviceDao store = new DeviceDao(context);
	    psList.add(store.getDevice( XmppIdentity.getDeviceDid(context)));
	    return addReportIpcListTask(psList);
	  }

	public int getDeviceSet() {
		return addGetDeviceSetTask();
	}

	private int addGetDeviceSetTask() {
		connect();
		Logger.logDebug(TAG, "add get device set task");
		return addTask(new GetDevsetTask(this));
	}
	/**
	 * setPresence(available) reads getConnection().getUser(), so this needs a live connection.
	 * Each later call queues its own task. Those that call connect() queue only a ConnectTask
	 * while logged in, because needsLogin is then false.
	 */
	public void onLoginSuccess() {
		setPresence(Presence.Type.available);
		getDeviceSet();
		reportDeviceInfo();
		// The user info from VsipManager is sent as the NMA report.
		addReportNmaInfo(VsipManager.getInstance(instance.getNexucService()).getUserInfo());
		requestTicket();
		reportAffiliation();
		reportCard();
		// The state report writes the device record that the device list reads.
		nexucService.sendDeviceConfig();
		// Sends a list holding only this device's record from DeviceDao.
		reportIpcList();
	}

	  public int addReportNmaInfo(SessionConfig data)
	  {
	    return addReportNmaInfoTask(getJid(), data);
	  }
	/**
	 * Reports the app version, device model, OS version and the service's account token.
	 */
	public int reportDeviceInfo() {
		return addReportDeviceInfoTask(getAppVersion(),
				DeviceInfo.getModel(), DeviceInfo.getOsVersion(),
				nexucService.getAccountToken());
	}

	private int addReportDeviceInfoTask(String appVersion, String model,
			String osVersion, String token) {
		connect();
		Logger.logDebug(TAG, "add report device info task");
		return addTask(new ReportDeviceInfoTask(this, appVersion, model, osVersion, token));
	}

	public int getAffiliation(String jid) {
		return addGetAffiliationTask(jid);
	}
	public int registerNotificationListener() {
		return addRegisterNotificationTask();
	}

	// Returns true when no domain list is saved or the saved list no longer
	// matches the given hosts; entries without a port get ":5223" appended.
	private boolean isDomainListChanged(String... hosts) {

		// Null when DOMAIN_INFO is missing or empty, which makes the method return true at the
		// end.
		String[] saved = getSavedDomains();

		if (saved != null) {

			int i, j;
			// The caller's array is changed in place: a host without a colon gets ":5223" appended
			// before it is compared.
			for (i = 0; i < hosts.length; i++) {
				if (!hosts[i].contains(":")) {
					hosts[i] = hosts[i] + ":5223";
				}
				// Linear search: j reaches saved.length only when hosts[i] matches no saved entry.
				for (j = 0; j < saved.length && !hosts[i].equals(saved[j]); j++) {
					;
				}
				// The host was not found in the saved list. Breaking leaves i below hosts.length,
				// so result stays true.
				if (j == saved.length) {

					break;
				}
			}
			// i equals hosts.length only when every given host was found in the saved list.
			boolean result = true;
			if (i == hosts.length) {
				result = false;
			}

			if (!result) {
				// Matches a dotted quad with each octet from 0 to 255 without leading zeros, then
				// a colon and a port from 0 to 65535. String.matches requires the whole entry to
				// match.
				String ipPattern = "((25[0-5])|(2[0-4]\\d)|(1\\d\\d)|([1-9]\\d)|\\d)(\\.((25[0-5])|(2[0-4]\\d)|(1\\d\\d)|([1-9]\\d)|\\d)){3}:([0-9]|[1-9]\\d|[1-9]\\d{2}|[1-9]\\d{3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])";

				for (i = 0; i < saved.length; i++) {
					if (saved[i].matches(ipPattern)) {
						continue;
					}
					for (j = 0; j < hosts.length && !hosts[j].equals(saved[i]); j++) {
						;
					}
					if (j == hosts.length) {
						result = true;
						break;
					}
				}
			}
			return result;
		}
		return true;
	}

	public int login(String username, String password) {
		return addLoginTask(username, password, LoginType.First);
	}

	private int addConnectTask() {
		Logger.logDebug(TAG, "add connect task");
		return addTask(new ConnectTask(this));
	}

	/**
	 * The Accept* tasks go through addRunnableTask and are submitted at once instead of being
	 * queued. They return 0 when accepted and 3 otherwise.
	 */
	private int addAcceptGwInfoTask() {
		Logger.logDebug(TAG, "add accept gw info task");
		return addRunnableTask(new AcceptGwInfoTask(this)) ? 0
				: 3;
	}

	private int addAcceptEventTask() {
		return addRunnableTask(new AcceptEventTask(this)) ? 0
				: 3;
	}

	private int addReportGwDevInfoTask(String jid, String serial, String account,
			DeviceInfoPacket info) {
		return addTask(new ReportGwDevInfoTask(instance, jid, serial, account, info));
	}

	public int submitDeviceInfo(String jid, String serial, String account,
			DeviceInfoPacket info) {
		return addReportGwDevInfoTask(jid, serial, account, info);
	}

	private int addAcceptPresenceTask() {
		Logger.logDebug(TAG, "add accept ping task");
		return addRunnableTask(new AcceptPresenceTask(this)) ? 0
				: 3;
	}

	private int addAcceptPingTask() {
		Logger.logDebug(TAG, "add accept ping task");
		return addRunnableTask(new AcceptPingTask(this)) ? 0
				: 3;
	}

	private int addAcceptDevSetTask() {
		return addRunnableTask(new AcceptDevSetTask(this)) ? 0
				: 3;
	}

	private int addAcceptSmartDeviceCfgTask() {
		return addRunnableTask(new AcceptSmartDeviceCfgTask(this)) ? 0
				: 3;
	}

	private int addAcceptNmaReqTask() {
		return addRunnableTask(new AcceptNmaReqTask(this)) ? 0
				: 3;
	}

	private int addRegisterNotificationTask() {
		Logger.logDebug(TAG, "add register notification listener task");
		return addRunnableTask(new AcceptNotificationTask(this)) ? 0
				: 3;
	}
	private int addReportIpcDefenceTask(String jid, String serial, String operation,
			DefenceMessage defence) {
		return addTask(new ReportIpcDefenceTask(instance, jid, serial, operation, defence));
	}
	/**
	 * DOMAIN_INFO holds semicolon-separated host:port entries. For example, "h1:5223;h2:5223"
	 * gives two entries.
	 */
	private String[] getSavedDomains() {

		preferences = PrefsUtils.getPreferences("nexuc_preferences");
		String s = preferences.getString("DOMAIN_INFO", "");
		return !"".equals(s) ? s.split(";") : null;
	}

	public int submitDefence(String jid, String serial, String operation,
			DefenceMessage defence) {
		return addReportIpcDefenceTask(jid, serial, operation, defence);
	}

	private int addHeartbeatTask() {
		return addTask(new HeartbeatTask(instance));
	}

	private int addReportIpcStateTask(String jid, String nid, TransferState state) {
		return addTask(new ReportIpcStateTask(instance, jid, nid, state));
	}

	private int addRemoveUserTask(String jid, ActionKind operation, String name,
			GrantResult role, IdentityType permission, int value) {
		connect();
		return addTask(new RemoveUserTask(instance, jid, operation, name, role, permission, value));
	}

	public int addGrantTask(String jid, ActionKind operation, String name,
			GrantResult role, IdentityType permission, int value) {
		return addRemoveUserTask(jid, operation, name, role, permission, value);
	}

	/**
	 * Builds username@service from preferences. For example, "cam01" and "svc" give "cam01@svc".
	 * It returns null when no username is saved; an empty service name gives "cam01@".
	 */
	private String getJid() {
		String username = getInstance(context).getUsername();		
		return username != null && !"".equals(username) ? username
				+ "@"
				+ PrefsUtils.getPreferences("nexuc_preferences").getString(
						"XMPP_SERVICE_NAME", "") : null;
	}

	private int addGetAffiliationTask(String jid) {
		connect();
		Logger.logDebug(TAG, "add get affiliation list task");
		return addTask(new GetAffiliationTask(this, jid));
	}

	public int reportIpcState(String jid, String nid, TransferState state) {
		return addReportIpcStateTask(jid, nid, state);
	}

	/**
	 * A null context returns null even when the singleton exists. The context is used only on the
	 * first call.
	 */
	public static XmppManager getInstance(Context context) {
		if (context == null) {
			return null;
		} else {
			if (instance == null) {
				instance = new XmppManager(context);
			}
			return instance;
		}
	}
	
	/**
	 * Takes the service from the context when the context is the service, otherwise from the
	 * application. It registers with the three registries and creates the reconnection thread
	 * without starting it.
	 */
	private XmppManager(Context context) {
		this.context = context;
		if (context instanceof NexucService)
			nexucService = (NexucService) context;
		else
			nexucService = VhomeApplication.getInstance().getNexucService();

		ServiceRegistry.getInstance().register(this);
		TaskHub.getInstance().register(this);

		preferences = PrefsUtils.getPreferences("nexuc_preferences");
		taskManager = TaskManager.getInstance(context);
		taskHistory = this.taskManager.getHistory();

		connectionListener = new PersistentConnectionListener(this);
		reconnectionThread = new ReconnectionThread(this);
		deviceMessageListener = new DeviceMessageListener(this);
		presenceListener = new PresenceListener(this);
		pingFailedListener = new NoopPingFailedListener();
		eventRegistry = CameraEventRegistry.getInstance();
		eventRegistry.register(this);
	}

	public String getUsername() {
		return getPreferences().getString("XMPP_USERNAME", "");
	}

	/**
	 * Clears LOGIN_STATUS and removes the credentials of the saved mode: the password and nickname
	 * for mode 0, the token entries for mode 1, and nothing more for other modes. commit() writes
	 * them before the disconnect is queued.
	 */
	public int logout(boolean isVhome2) {
		Logger.logDebug(TAG,"logout");
		
		loginInProgress = false;

		int loginMode = preferences.getInt("LOGIN_MODE", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("LOGIN_STATUS", false);
		switch (loginMode) {
		case 0:
			editor.remove("XMPP_PASSWORD");
			editor.remove("LAST_NICKNAME");
		
			break;
		case 1:
			editor.remove("ATK");
			editor.remove("OID");

			editor.remove("CLIENT_ID");
			break;
		}
		editor.commit();
		HostCardCrypto.setEncryptionState(EncryptionState.Unknown);

		// The "vhome" default names the account database when no username is saved.
		String userName = preferences.getString("XMPP_USERNAME", "vhome");
		if (isVhome2) {
			AccountDatabaseHelper
					.getInstance(context, userName)
					.close();
		}
		
		return logoutTask(true);
	}

	/**
	 * The queue is cleared first so the disconnect does not wait behind stale requests. Only a
	 * DisconnectTask is queued.
	 */
	public int logoutTask(boolean isQuiet) {
		clearPendingTasks();
		setReceiptCount(0);
		return addTask(new DisconnectTask(this, isQuiet));
	}

	/**
	 * Closes the connection on the calling thread, so it is closed when this returns. Pending tasks
	 * are cleared first; the task manager keeps running, so connect() works again afterwards.
	 */
	public void close() {
		clearPendingTasks();
		if (connection != null) {
			connection.disconnectGracefully();
		}
	}

	/**
	 * After a failed login no heartbeat is sent until LOGIN_STATUS is read again from the
	 * preferences.
	 */
	public void handleLoginFailure() {
		loginInProgress = false;
	}

	public void reconnectNow() {
		reconnect();
	}

	public int addAcceptGwInfo() {
		return addAcceptGwInfoTask();
	}

	public int addAcceptEvent() {
		return addAcceptEventTask();
	}
	
	public int addAcceptPresence() {
		return addAcceptPresenceTask();
	}
	
	public int addAcceptPing() {
		return addAcceptPingTask();
	}
	
	public int addAcceptDevSet() {
		return addAcceptDevSetTask();
	}

	public int addAcceptSmartDeviceCfg() {
		return addAcceptSmartDeviceCfgTask();
	}
	
	public int addAcceptNmaReq() {
		return addAcceptNmaReqTask();
	}

	public NexucService getNexucService() {
		return nexucService;
	}

	/**
	 * A null argument is ignored, so the current service is kept.
	 */
	public void setNexucService(NexucService nexucService) {
		if (nexucService != null)
			this.nexucService = nexucService;
	}

	public String getAppVersion() {
		return preferences.getString("PACKAGE_VERSIONAME", "0.8");
	}

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public boolean isConnecting() {
		return connecting;
	}

	public void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}

	/**
	 * Derived from the connection's state, not from the loggedIn field.
	 */
	public boolean isLoggedIn() {
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	/**
	 * A non-quiet disconnect. It queues no login itself.
	 */
	public int reconnect() {
		return logoutTask(false);
	}

	/**
	 * Returns 3 when there is no singleton. A login is queued only when LOGIN_STATUS is true,
	 * XMPP_USERNAME is saved and the connection is not authenticated; otherwise a plain
	 * ConnectTask is queued. For example, with mode 0 and LAST_ACCOUNT empty, XMPP_USERNAME is
	 * used and both a ConnectTask and a LoginTask are queued.
	 */
	public int connect() {
		int result = 3;
		if (instance == null) {
			return result;
		}
		boolean loginStatus = getPreferences().getBoolean("LOGIN_STATUS",
				false);
		boolean needsLogin = false;

		if (loginStatus && getPreferences().contains("XMPP_USERNAME")) {
			needsLogin = !instance.isLoggedIn();
		}

		if (needsLogin) {
			// First when no connection has been created yet, Reconnect once one exists.
			LoginType loginMode = connection == null ? LoginType.First
					: LoginType.Reconnect;
			switch (getPreferences().getInt("LOGIN_MODE", 0)) {
			case 0:
				String lastAccount = getPreferences().getString(
						"LAST_ACCOUNT", "");
				String storedUsername = getPreferences().getString(
						"XMPP_USERNAME", "");
				String username = "".equals(lastAccount) ? storedUsername
						: lastAccount;
				String password = getPreferences().getString(
						"XMPP_PASSWORD", "");
				
				Logger.logDebug(TAG,
						"xmppmanager connect:to login.");
				Logger.logDebug(TAG,
						"connect username :" + username);
				result = addLoginTask(username, password, loginMode);
				break;
			// Login modes other than 0 only connect, because no stored password is used for them.
			default:
				result = addConnectTask();
				break;
			}
		} else {
			Logger.logDebug(TAG, "xmppmanager connect:to connect");
			result = addConnectTask();
		}

		return result;
	}

	/**
	 * Returns false when there is no task manager to submit to.
	 */
	public boolean addRunnableTask(Runnable runnable) {
		return taskManager != null ? taskManager.promptlySubmitTask(runnable)
				: false;
	}

	public void saveLoginInfo(String username, String password,
			String serviceName, String userName) {
		loginInProgress = true;

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("XMPP_SERVICE_NAME", serviceName);

		editor.putInt("LOGIN_MODE", 0);

			editor.putString("XMPP_USERNAME", username);
			editor.putString("XMPP_PASSWORD", password);
			editor.putString("LAST_ACCOUNT", userName);

		editor.putBoolean("LOGIN_STATUS", true);

		editor.remove("ATK");
		editor.remove("OID");

		editor.putString("VHOME_NEXUCID", "teamhub@team."
				+ serviceName);
		editor.commit();
		VsipManager.getInstance(context).checkAccountRegistration();
	}

	/**
	 * Removing both messages at the end means no watchdog fires after the executor has shut down.
	 */
	@Override
	public void stop() {
		ServiceRegistry.getInstance().unregister(this);
		eventRegistry.unregister(this);

		clearPendingTasks();

		interruptReconnectionThread();
		if (taskManager != null) {
			taskManager.shutdownExecutor();
		}
		getHandler().removeMessages(TASK_KEEP_ALIVE);
		getHandler().removeMessages(KEEP_ALIVE_RES_TIMEOUT);
	}

	public void clearPendingTasks() {
		if (taskManager != null) {
			taskManager.clearTasks();
		}
	}

	public void runNextTask() {
		if (taskManager != null) {
			taskManager.runTask();
		}
	}

	public int getReceiptCount() {
		return receiptCount;
	}

	public void setReceiptCount(int count) {
		this.receiptCount = count;
	}


	/**
	 * The logging is wrapped in try/catch so that a failure there never stops the configuration
	 * from being built. The two SmackConfiguration calls set static values, so they apply to every
	 * connection made afterwards.
	 */
	public HostListConfiguration buildConfig() {
		try {
			if (nexucService != null) {
				AppLogger.getInstance().debug(
						"SmackConnect",
						"#App app version : "
								+ nexucService.getAppVersion());
				AppLogger.getInstance().debug(
						"SmackConnect",
						"#App Wifi SSID : "
								+ 
								WifiHelper.getInstance(context).getSsid());
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

                int port = Integer.valueOf("5223");
                
		Logger.logDebug(TAG, "host: ds.camsvc.example" + ", port: " + port);
		// smackKeepAliveInterval is never assigned after initialisation, so 0 is passed.
		SmackConfiguration.setKeepAliveInterval(smackKeepAliveInterval);
		// Packet replies time out after 20000 ms.
		SmackConfiguration.setPacketReplyTimeout(20000);
		HostListConfiguration config = null;
		// Both hosts already include the port, so isDomainListChanged appends nothing to them.
		if (isDomainListChanged("ds.camsvc.example" + ":" + port,"ds2.camsvc.example"+":"+port)) {
			AppLogger.getInstance().info("SmackConnect", "set new domain.");
			config = new HostListConfiguration("ds.camsvc.example",
					("ds.camsvc.example" + ":" + port),("ds2.camsvc.example" + ":" + port));
		} else {
			AppLogger.getInstance().info("SmackConnect", "get save domain info.");
			// Reached only when a saved list exists, because isDomainListChanged returns false
			// only then, so this is never null.
			config = new HostListConfiguration("ds.camsvc.example", getSavedDomains());
		}
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		config.c(false);
		config.b(false);
		config.f(false);
		config.e(false);
		config.d(false);

		return config;
	}
	/**
	 * pingFailCount is at least 1 here, so handlePingFailure always takes its branch. That branch
	 * removes the 30 s message posted just before and posts TASK_KEEP_ALIVE immediately.
	 */
	@Override
	public void onMessageReceived(String error) {
		
		pingFailCount++;
		AppLogger.getInstance().info("SmackConnect",
				"PingTask is Failure");

		Message res = getHandler().obtainMessage(KEEP_ALIVE_RES_TIMEOUT);
		getHandler().sendMessageDelayed(res, 30 * 1000);

		handlePingFailure();
	}

	/**
	 * Resets the failure count but does not re-arm the watchdog messages; only keepAlive does
	 * that.
	 */
	@Override
	public void onMessageDone() {
		pingFailCount = 0;
		AppLogger.getInstance().info("SmackConnect",
		"onPingSuccess");
	}

	/**
	 * Only logs the Wi-Fi state. The connection is not changed here.
	 */
	@Override
	public void onWifiStateChanged(boolean isOpen, WifiInfo info) {
				if (isOpen) {

					AppLogger.getInstance().info(
							"SmackConnect",
							"#App Wifi isEnable : "
									+ isOpen
									+ "  SSID : "
									+ (null == info ? null : info
											.getSSID()));
				} else {
					AppLogger.getInstance().info("SmackConnect",
							"#App Wifi isEnable : " + isOpen);
				}
		
	}

	@Override
	public void onServiceStarted(NexucService service) {
		if (null != service)
			setNexucService(service);
	}
	
	@Override
	public void onMessage( String raw ) {
				
	}



	/**
	 * Asks the service to save its domain info when this listener's stop callback runs, if a
	 * service is set.
	 */
	@Override
	public void onStop2() {
		if (null != getNexucService()) {
			getNexucService().saveDomainInfo();
		}
	}

	@Override
	public void onStart2() {
		
	}

	/**
	 * Derives VHOME_NEXUCID in the same way as saveLoginInfo.
	 */
	public void saveServiceName(String serviceName) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("XMPP_SERVICE_NAME", serviceName);
		editor.putString("VHOME_NEXUCID", "teamhub@team."
				+ serviceName);
		editor.commit();
	}



	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Answers packet with a feature-not-implemented error of the same id, sent back on the current
	 * connection. An IllegalStateException from sending is only printed.
	 */
	public void replyNotImplemented(Packet packet) {
		IQ message = new ErrorReplyIq(this);
		// The request's packet id is copied and the to and from addresses are swapped, so the
		// reply goes back to the sender under the same id.
		message.setPacketID(packet.getPacketID());
		message.setType(IQ.Type.ERROR);
		message.setFrom(packet.getTo());
		message.setTo(packet.getFrom());

		message.setError(new XMPPError(XMPPError.Condition.feature_not_implemented));
		try {
			instance.getConnection().sendPacket(message);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the available type looks up a nick, by the bare address of the connection's user, so it
	 * needs a live connection. Other types send a null nick.
	 */
	public int setPresence(Presence.Type status) {

		String nick = null;
		if (status.equals(Presence.Type.available)) {
			RosterStore rosterStore = new RosterStore(context);
			RosterEntry rosterEntry = rosterStore.findByUid(StringUtils
					.parseBareAddress(getConnection().getUser()));
			nick = null != rosterEntry ? rosterEntry.nick : null;
		}
		// The account argument is null.
		return addPresenceTask(null, status, nick);
	}

}
