package com.sn.camera.task;

import com.sn.api.model.DeviceDescriptor;
import com.sn.api.model.LoginType;
import com.sn.camera.R;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.service.listeners.EventDispatcher;
import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.StringUtils;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.g.t;

/**
 * Authenticates on the existing connection, saves the login info, publishes the roster and starts
 * keep-alive. It runs at vip priority, and its tag depends on the username and password.
 */
public class LoginTask extends BaseTask {
    private static final String TAG = LoginTask.class.getCanonicalName();

    private XmppManager host;

    private String sessionId;

    private String username;

    private String password;

    private DeviceDescriptor loginOptions = new DeviceDescriptor();

    private LoginType callback;

    public LoginTask(XmppManager host, String username, String password, DeviceDescriptor loginOptions, LoginType callback) {
        super();
        this.tag = StringUtils.hashClassName(LoginTask.class, username, password);
        this.setPriority(TaskPriority.vip);

        this.host = host;
        this.username = username;
        this.password = password;
        this.loginOptions.copyFrom(loginOptions);
        this.callback = callback;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void notifyCompletion() {
        // Besides the base completion callback, it always reports a network error with a null
        // message.
        super.notifyCompletion();

        CameraEventRegistry eventRegistry = CameraEventRegistry.getInstance();
        eventRegistry.notifyNetworkError(null);
    }

    /**
     * Does nothing when the service is not logged in. If the stored account differs from
     * sessionId, it disconnects and switches domain, and onLoginSuccess is skipped.
     */
    private void initDatabase(){
        if (!host.getNexucService().isLoggedIn()) {
            Logger.logDebug(TAG, "login:db is not decrypted.");
        } else {
            String data = host.getNexucService().getStoredAccount();

            if((data == null) || ("".equals(data))){
                host.getNexucService().saveStoredAccount(sessionId);
            } else if (!data.equals(sessionId)){
                host.getConnection().disconnect();
                NexucService service = host.getNexucService();
                service.switchAccount(sessionId);
                return;
            }

            Logger.logDebug(TAG, "login init:is released?"+
                    host.getNexucService().isLoggedIn()+";has decrypted?" + host.getNexucService().isLoggedIn());
            host.onLoginSuccess();
        }
    }

    @Override
    public void run() {
        XMPPConnection connection = (XMPPConnection) host.getConnection();
        CameraEventRegistry eventRegistry = CameraEventRegistry.getInstance();
        NexucService service = host.getNexucService();

        Logger.logDebug(TAG, "LoginTask.run...");

        // Already authenticated: it only notifies closed and stops reconnection.
        if (!host.isLoggedIn()) {
            try {
                connection.a(username, password, "GW", loginOptions, callback);

                Logger.logDebug(TAG, "login successfully");
                this.sessionId = connection.b();

                // 登录成功后将用户信息保存到本地
                host.saveLoginInfo(t.c(connection.p()),
                        password, this.sessionId, username);

                ConnectionEventHub.getInstance().notifyRosterList(connection.C());

                HostCardCrypto.initEncryptionState(service);
                eventRegistry.notifyNetworkEvent(callback);

                initDatabase();
                host.keepAlive();
            } catch (XMPPException ex) {
                ex.printStackTrace();
                // A timeout message is mapped to the login_failure string; other errors go through
                // getErrorMessage.
                if("No response from the server.".equals(ex.getMessage())) {
                    eventRegistry.notifyNetworkError(service.getString(R.string.login_failure));
                } else {
                    eventRegistry.notifyNetworkError(service.getErrorMessage(ex));
                }
                host.handleLoginFailure();

                // A "not-authorized" error also triggers notifyAction on top of the failure
                // handling above, on the dispatcher the camera screen listens to.
                if ((ex.a() != null)
                        && (ex.a().a() != null)
                        && ("not-authorized".equals(ex.a().a()))) {
                    EventDispatcher.getInstance().notifyAction();
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                eventRegistry.notifyNetworkError(service.getString(R.string.illegal_state));
            } catch (Exception ex) {
                ex.printStackTrace();
                eventRegistry.notifyNetworkError(ex.getMessage());
            } finally {
                // Reconnection is stopped on every outcome of the login attempt.
                host.stopReconnection();
            }
        } else {
            Logger.logDebug(TAG, "XMPP user authenticated already");
            eventRegistry.notifyNetworkClosed();
            host.stopReconnection();
        }
    }
}
