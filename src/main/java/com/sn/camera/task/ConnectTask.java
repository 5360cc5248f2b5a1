/*
 * Brings up the XMPP connection held by XmppManager and prepares it for use. run exits early when
 * already connected and not reconnecting. Otherwise it builds a new XMPPConnection when none
 * exists or a reconnect is pending, requires an active network, registers the manager's acceptors,
 * picks the login mode from preferences and connects. On success it records the service name and
 * stops the reconnection thread. initConnection then registers parsers and, if already logged in,
 * checks the stored account. Both the early exit and the connection attempt end in
 * manager.runNextTask, which keeps the task chain moving.
 */
package com.sn.camera.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sn.logging.AppLogger;
import com.sn.camera.R;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PrefsUtils;
import com.sn.camera.utils.StringUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.LoginMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;

public class ConnectTask extends BaseTask {
    private static final String TAG = ConnectTask.class.getCanonicalName();

    private XmppManager manager;

    private XMPPConnection connection;

    private SharedPreferences preferences;

    /**
     * Captures the manager's connection now. It may be null, in which case run creates one. The
     * tag is rebuilt from ConnectTask.class instead of the runtime class BaseTask uses.
     */
    public ConnectTask(XmppManager manager) {
        super();
        this.tag = StringUtils.hashClassName(ConnectTask.class);
        this.setPriority(TaskPriority.vip);

        this.manager = manager;
        this.connection = (XMPPConnection) manager.getConnection();
        this.preferences = PrefsUtils.getPreferences("nexuc_preferences");
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * When the manager is logged in, an empty stored account is set to this server's service name.
     * A different stored account disconnects and switches account, returning before keepAlive.
     * onLoginSuccess is called only when NexucService also reports logged in; otherwise only a
     * debug line is written.
     */
    private void initConnection() {
        manager.addAcceptMessageAck();

        connection.addConnectionListener(manager.getConnectionListener());
        // Runs on every successful connect. Smack keys providers by element and namespace, so
        // registering again replaces the entry instead of duplicating it.
        registerIqProviders();
        registerExtensionProviders();

        if (manager.isLoggedIn()) {
            String serviceName = connection.getServiceName();

            String storedAccount = manager.getNexucService().getStoredAccount();
            if((storedAccount == null) || ("".equals(storedAccount))){
                manager.getNexucService().saveStoredAccount(serviceName);
            } else if (!storedAccount.equals(serviceName)){
                connection.disconnect();
                NexucService service = manager.getNexucService();
                service.switchAccount(serviceName);
                return;
            }

            if (!manager.getNexucService().isLoggedIn()) {
                Logger.logDebug(TAG, "connect init:db is not decrypted.");
            } else {
                Logger.logDebug(TAG, "connect init:is released?"+
                        manager.getNexucService().isLoggedIn()+";has decrypted?" + manager.getNexucService().isLoggedIn());
                manager.onLoginSuccess();
            }
        }
        manager.keepAlive();
    }

    @Override
    public void run() {
        Logger.logDebug(TAG, "ConnectTask.run...");
        CameraEventRegistry eventRegistry = CameraEventRegistry.getInstance();
        NexucService service = manager.getNexucService();

        // Already connected and not reconnecting: it only runs the next task and notifies start.
        if (manager.isConnected() && !manager.isReconnecting()) {
            manager.runNextTask();
            Logger.logDebug(TAG, "XMPP connected already");
            eventRegistry.notifyStart();
            return;
        }

        // Set before any work. The finally block below clears it whatever the attempt's outcome.
        manager.setConnecting(true);

        // Set once the connection is up; the cleanup below only runs when connecting failed
        boolean connected = false;
        // A new connection is built when none exists or a reconnect was requested, and the
        // existing one is reused otherwise. Both branches install it in the manager and clear the
        // reconnecting flag.
        if (connection == null) {
            ConnectionConfiguration config = manager.buildConfig();
            connection = new XMPPConnection(config);
            manager.setConnection(connection);
            manager.setReconnecting(false);
        } else if (manager.isReconnecting()) {
            ConnectionConfiguration config = manager.buildConfig();
            connection = new XMPPConnection(config);
            manager.setConnection(connection);
            manager.setReconnecting(false);
        }

        try {
            // With no active network it throws an XMPPException whose message, "network disabled",
            // the catch compares exactly to skip the reconnection thread, so both texts must
            // change together.
            ConnectivityManager connectivity = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                manager.setConnecting(false);
                throw new XMPPException("network disabled");
            }

            manager.addAcceptEvent();
            manager.addAcceptPresence();
            manager.addAcceptPing();
            manager.registerNotificationListener();
            manager.addAcceptGwInfo();

            manager.addAcceptDevSet();
            manager.addAcceptNmaReq();
            manager.addAcceptSmartDeviceCfg();

            // 普通登录
            switch (preferences.getInt("LOGIN_MODE", 0)) {
                // LOGIN_MODE is 0 when unset. 0 and any value other than 1 or 2 select Common,
                // while 1 and 2 select ThirdPartyLogin.
                case 0:
                    connection.setLoginMode(LoginMode.Common);
                    break;
                // 第三方登录
                case 1:
                case 2:
                    connection.setLoginMode(LoginMode.ThirdPartyLogin);
                    break;
                default:
                    connection.setLoginMode(LoginMode.Common);
                    break;
            }

            Logger.logError(TAG, "start connect()");
            // Failure here surfaces as XMPPException in the first catch. The service name is saved
            // only after connect returns.
            connection.connect();
            manager.saveServiceName(connection.getServiceName());

            manager.setConnecting(false);
            manager.interruptReconnectionThread();

            Logger.logDebug(TAG, "XMPP connected successfully");

            eventRegistry.notifyStop();

            // Set before initConnection, so an exception thrown inside initConnection still
            // reaches a catch but skips the disconnect and clearPendingTasks cleanup in finally.
            connected = true;
            initConnection();
        } catch (XMPPException ex) {
            ex.printStackTrace();
            AppLogger.getInstance().log("SmackConnect", "#App ConnectTask error : " + ex.toString());
            // Every XMPPException disconnects. Only failures other than the missing network start
            // the reconnection thread. Both kinds report the service's error text for the
            // exception.
            connection.disconnect();
            if (!ex.getMessage().equals("network disabled")) {
                Logger.logError("NHO", "net is ok,connectTask startReconnectionThread");
                manager.startReconnectionThread();
            }
            eventRegistry.notifyStateChanged(service.getErrorMessage(ex));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Other exceptions report the generic remote-server-error string and start no
            // reconnection.
            eventRegistry.notifyStateChanged(service.getString(R.string.remote_server_error));
        } finally {
            // Always clears the connecting flag and runs the next task. Only when connecting did not
            // complete does it drop a half-open connection and clear the pending tasks.
            try {
                manager.setConnecting(false);

                if (!connected) {
                    // A connection still open here means connect returned, but a later step before
                    // connected was set failed, so it is closed.
                    if (connection.isConnected()) {
                        Logger.logError(TAG, "connection[ "+ connection.getConnectionID() +" ] " +
                                "connected = " + true + "," +
                                "authenticated=" + false);
                        connection.disconnect();
                    }

                    manager.clearPendingTasks();
                }
            } catch (Exception ex) {
                // Cleanup errors are only logged, and the inner finally still runs the next task.
                Logger.logDebug(TAG,""+ex.getMessage());
            } finally {
                manager.runNextTask();
            }
        }
    }

    /**
     * Several parsers share the element "q" and are told apart only by namespace, so each new "q"
     * namespace needs its own entry.
     */
    private void registerIqProviders(){
        // Register Ping mechanism
        ProviderManager.getInstance().addIQProvider("ping",
                "urn:xmpp:ping",
                new PingProvider());

        ProviderManager.getInstance().addIQProvider("vCard",
                "vcard-temp",
                new com.sn.camera.xmlparsers.VCardProvider());

        ProviderManager.getInstance().addIQProvider("si",
                "http://jabber.org/protocol/si",
                new StreamInitiationProvider());

        ProviderManager.getInstance().addIQProvider("q",
                "nq:roster",
                new com.sn.camera.xmlparsers.RosterProvider());

        ProviderManager.getInstance().addIQProvider("q",
                "nq:mucx",
                new com.sn.camera.xmlparsers.ProviderRouter());

        ProviderManager.getInstance().addIQProvider("q",
                "nq:profile",
                new com.sn.camera.xmlparsers.ProfileProvider());

        ProviderManager.getInstance().addIQProvider("q",
                "nq:version",
                new com.sn.camera.xmlparsers.VersionProvider());

        ProviderManager.getInstance().addIQProvider("q",
                "nq:m-p",
                new com.sn.camera.g.parse.device.IqPacketParser());

        ProviderManager.getInstance().addIQProvider("q",
                "nq:m-op",
                new com.sn.camera.g.parse.device.IqPacketParserLite());

        ProviderManager.getInstance().addIQProvider("q",
                "nq:notify",
                new com.sn.camera.xmlparsers.ServerConfigProvider());

        ProviderManager.getInstance().addIQProvider("q",
                "nq:ticket",
                new com.sn.camera.xmlparsers.TicketProvider());
    }

    /**
     * Extension parsers are keyed the same way: the "x" and "e" entries differ only by namespace.
     */
    private void registerExtensionProviders(){
        ProviderManager.getInstance().addExtensionProvider("delay",
                "urn:xmpp:delay",
                new DelayInformationProvider());

        ProviderManager.getInstance().addExtensionProvider("x",
                "jabber:x:data",
                new DataFormProvider());

        ProviderManager.getInstance().addExtensionProvider("x",
                "jabber:x:oob",
                new com.sn.camera.xml.parsers.UrlParser());

        ProviderManager.getInstance().addExtensionProvider("e",
                "ne:conflict",
                new com.sn.camera.xml.parsers.ConflictParser());

        ProviderManager.getInstance().addExtensionProvider("e",
                "ne:mucx",
                new com.sn.camera.xml.parsers.device.DeviceStatusParser());

        ProviderManager.getInstance().addExtensionProvider("e",
                "ne:m-rs",
                new com.sn.camera.xml.parsers.live.LiveStateParser());
    }
}
