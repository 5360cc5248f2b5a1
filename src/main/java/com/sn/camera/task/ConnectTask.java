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
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.al;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Opens the XMPP connection, registers listeners and providers, and on success initialises the
 * session. It runs at vip priority.
 */
public class ConnectTask extends BaseTask {
    private static final String TAG = ConnectTask.class.getCanonicalName();

    private XmppManager host;

    private XMPPConnection connection;

    private SharedPreferences preferences;

    public ConnectTask(XmppManager host) {
        super();
        this.tag = StringUtils.hashClassName(ConnectTask.class);
        this.setPriority(TaskPriority.vip);

        this.host = host;
        this.connection = (XMPPConnection) host.getConnection();
        this.preferences = PrefsUtils.getPreferences("nexuc_preferences");
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Called only after connect() succeeds. If the stored account differs from the connection's,
     * this disconnects and switches domain, then returns before keepAlive. An empty stored account
     * sends feedback instead.
     */
    private void initConnection() {
        host.addAcceptMessageAck();

        connection.a(host.getConnectionConfig());
        registerIqProviders();
        registerExtensionProviders();

        if (host.isLoggedIn()) {
            String account = connection.b();

            String data = host.getNexucService().getStoredAccount();
            if((data == null) || ("".equals(data))){
                host.getNexucService().saveStoredAccount(account);
            } else if (!data.equals(account)){
                connection.disconnect();
                NexucService service = host.getNexucService();
                service.switchAccount(account);
                return;
            }

            if (!host.getNexucService().isLoggedIn()) {
                Logger.logDebug(TAG, "connect init:db is not decrypted.");
            } else {
                Logger.logDebug(TAG, "connect init:is released?"+
                        host.getNexucService().isLoggedIn()+";has decrypted?" + host.getNexucService().isLoggedIn());
                host.onLoginSuccess();
            }
        }
        host.keepAlive();
    }

    @Override
    public void run() {
        Logger.logDebug(TAG, "ConnectTask.run...");
        CameraEventRegistry eventRegistry = CameraEventRegistry.getInstance();
        NexucService service = host.getNexucService();

        // Already connected and not reconnecting: it only stops reconnection and notifies start.
        if (host.isConnected() && !host.isReconnecting()) {
            host.stopReconnection();
            Logger.logDebug(TAG, "XMPP connected already");
            eventRegistry.notifyStart();
            return;
        }

        host.setTicketValid(true);

        // Set once the connection is up; the cleanup below only runs when connecting failed
        boolean connected = false;
        // A new XMPPConnection is built when none exists or a reconnect is pending; otherwise the
        // existing one is reused.
        if (connection == null) {
            ConnectionConfiguration config = host.buildConfig();
            connection = new XMPPConnection(config);
            host.setConnection(connection);
            host.setReconnecting(false);
        } else if (host.isReconnecting()) {
            ConnectionConfiguration config = host.buildConfig();
            connection = new XMPPConnection(config);
            host.setConnection(connection);
            host.setReconnecting(false);
        }

        try {
            ConnectivityManager connectivity = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // The "network disabled" message is checked in the XMPPException handler to skip
            // starting the reconnection thread.
            if (info == null || !info.isConnected()) {
                host.setTicketValid(false);
                throw new XMPPException("network disabled");
            }

            host.addAcceptPing();
            host.addAcceptPingAck();
            host.addAcceptPingTimeout();
            host.registerNotificationListener();
            host.addAcceptGwInfo();

            host.addAcceptDevice();
            host.addAcceptRoster();
            host.addAcceptSmartDeviceCfg();

            // 普通登录
            switch (preferences.getInt("LOGIN_MODE", 0)) {
                case 0:
                    connection.a(al.Common);
                    break;
                // 第三方登录
                case 1:
                case 2:
                    connection.a(al.ThirdPartyLogin);
                    break;
                default:
                    connection.a(al.Common);
                    break;
            }

            Logger.logError(TAG, "start connect()");
            connection.connect();
            host.saveServiceName(connection.b());

            host.setTicketValid(false);
            host.interruptReconnectionThread2();

            Logger.logDebug(TAG, "XMPP connected successfully");

            eventRegistry.notifyStop();

            // Set before initConnection, so an exception thrown inside it does not trigger the
            // disconnect cleanup in finally.
            connected = true;
            initConnection();
        } catch (XMPPException ex) {
            ex.printStackTrace();
            AppLogger.getInstance().log("SmackConnect", "#App ConnectTask error : " + ex.toString());
            connection.disconnect();
            // Reconnection is started only for failures other than the missing-network case above.
            if (!ex.getMessage().equals("network disabled")) {
                Logger.logError("NHO", "net is ok,connectTask startReconnectionThread");
                host.startReconnectionThread2();
            }
            eventRegistry.notifyStateChanged(service.getErrorMessage(ex));
        } catch (Exception ex) {
            ex.printStackTrace();
            eventRegistry.notifyStateChanged(service.getString(R.string.remote_server_error));
        } finally {
            // Always clears the ticket flag and stops reconnection. Only when connecting did not
            // complete does it drop a half-open connection and stop keep-alive.
            try {
                host.setTicketValid(false);

                if (!connected) {
                    if (connection.isConnected()) {
                        Logger.logError(TAG, "connection[ "+ connection.getConnectionID() +" ] " +
                                "connected = " + true + "," +
                                "authenticated=" + false);
                        connection.disconnect();
                    }

                    host.stopKeepAlive();
                }
            } catch (Exception ex) {
                Logger.logDebug(TAG,""+ex.getMessage());
            } finally {
                host.stopReconnection();
            }
        }
    }

    /**
     * Several providers share the element "q" and are told apart only by namespace. Registering
     * again for the same element and namespace replaces the earlier provider.
     */
    private void registerIqProviders(){
        // Register Ping mechanism
        ProviderManager.getInstance().addIQProvider("ping",
                "urn:xmpp:ping",
                new org.jivesoftware.a.b.b.a());

        ProviderManager.getInstance().addIQProvider("vCard",
                "vcard-temp",
                new com.sn.camera.xmlparsers.VCardProvider());

        ProviderManager.getInstance().addIQProvider("si",
                "http://jabber.org/protocol/si",
                new org.jivesoftware.a.c.d());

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
     * Extension providers are also keyed by element name plus namespace, so "x" and "e" each map
     * to different parsers per namespace.
     */
    private void registerExtensionProviders(){
        ProviderManager.getInstance().addExtensionProvider("delay",
                "urn:xmpp:delay",
                new org.jivesoftware.a.c.b());

        ProviderManager.getInstance().addExtensionProvider("x",
                "jabber:x:data",
                new org.jivesoftware.a.c.a());

        ProviderManager.getInstance().addExtensionProvider("x",
                "jabber:x:oob",
                new com.sn.camera.xml.parsers.UrlParser());

        ProviderManager.getInstance().addExtensionProvider("e",
                "ne:conflict",
                new com.sn.camera.xml.parsers.LoaderParser());

        ProviderManager.getInstance().addExtensionProvider("e",
                "ne:mucx",
                new com.sn.camera.xml.parsers.device.DeviceStatusParser());

        ProviderManager.getInstance().addExtensionProvider("e",
                "ne:m-rs",
                new com.sn.camera.xml.parsers.live.LiveStateParser());
    }
}
