/*
 * Authenticates the XMPP connection held by XmppManager with the given credentials and login
 * options. When the manager is not yet logged in, run logs in with resource "GW", saves the login
 * details, publishes the roster, initialises encryption state, raises the network event for the
 * login type and then checks the stored account through initDatabase. Failures are reported as
 * network errors. manager.runNextTask runs on both branches.
 */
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

public class LoginTask extends BaseTask {
    private static final String TAG = LoginTask.class.getCanonicalName();

    private XmppManager manager;

    private String serviceName;

    private String username;

    private String password;

    private DeviceDescriptor loginOptions = new DeviceDescriptor();

    private LoginType loginType;

    /**
     * The task keeps its own DeviceDescriptor, filled through copyFrom, rather than holding the
     * caller's object.
     */
    public LoginTask(XmppManager manager, String username, String password, DeviceDescriptor loginOptions, LoginType loginType) {
        super();
        this.tag = StringUtils.hashClassName(LoginTask.class, username, password);
        this.setPriority(TaskPriority.vip);

        this.manager = manager;
        this.username = username;
        this.password = password;
        this.loginOptions.copyFrom(loginOptions);
        this.loginType = loginType;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Besides the base listener call, raises notifyNetworkError with null on the registry.
     */
    @Override
    public void notifyCompletion() {
        super.notifyCompletion();

        CameraEventRegistry eventRegistry = CameraEventRegistry.getInstance();
        eventRegistry.notifyNetworkError(null);
    }

    /**
     * Does nothing when the service is not logged in. If the stored account differs from
     * serviceName, it disconnects and switches domain, and onLoginSuccess is skipped.
     */
    private void initDatabase(){
        if (!manager.getNexucService().isLoggedIn()) {
            Logger.logDebug(TAG, "login:db is not decrypted.");
        } else {
            String storedAccount = manager.getNexucService().getStoredAccount();

            // An empty stored account is filled with the current service name, which later logins
            // compare against.
            if((storedAccount == null) || ("".equals(storedAccount))){
                manager.getNexucService().saveStoredAccount(serviceName);
            } else if (!storedAccount.equals(serviceName)){
                manager.getConnection().disconnect();
                NexucService service = manager.getNexucService();
                service.switchAccount(serviceName);
                return;
            }

            Logger.logDebug(TAG, "login init:is released?"+
                    manager.getNexucService().isLoggedIn()+";has decrypted?" + manager.getNexucService().isLoggedIn());
            manager.onLoginSuccess();
        }
    }

    @Override
    public void run() {
        // Fetched on each run, so it is whatever connection was last set on the manager, such as
        // the one ConnectTask installs.
        XMPPConnection connection = (XMPPConnection) manager.getConnection();
        CameraEventRegistry eventRegistry = CameraEventRegistry.getInstance();
        NexucService service = manager.getNexucService();

        Logger.logDebug(TAG, "LoginTask.run...");

        // Already authenticated: it only notifies closed and runs the next task.
        if (!manager.isLoggedIn()) {
            try {
                connection.login(username, password, "GW", loginOptions, loginType);

                Logger.logDebug(TAG, "login successfully");
                // Must be set before initDatabase, which compares it with the stored account.
                this.serviceName = connection.getServiceName();

                // 登录成功后将用户信息保存到本地
                manager.saveLoginInfo(org.jivesoftware.smack.util.StringUtils.parseName(connection.getUser()),
                        password, this.serviceName, username);

                ConnectionEventHub.getInstance().notifyRosterList(connection.getRosterList());

                HostCardCrypto.initEncryptionState(service);
                eventRegistry.notifyNetworkEvent(loginType);

                // keepAlive runs even when initDatabase returned early after switching account.
                initDatabase();
                manager.keepAlive();
            } catch (XMPPException ex) {
                ex.printStackTrace();
                // Only the exact message "No response from the server." maps to the login_failure
                // string. Every other XMPPException uses the service's error text.
                if("No response from the server.".equals(ex.getMessage())) {
                    eventRegistry.notifyNetworkError(service.getString(R.string.login_failure));
                } else {
                    eventRegistry.notifyNetworkError(service.getErrorMessage(ex));
                }
                // Only XMPPException reaches handleLoginFailure. IllegalStateException and other
                // exceptions report an error without it.
                manager.handleLoginFailure();

                // A "not-authorized" error also triggers notifyAction on top of the failure
                // handling above, on the dispatcher the camera screen listens to.
                if ((ex.getXMPPError() != null)
                        && (ex.getXMPPError().getCondition() != null)
                        && ("not-authorized".equals(ex.getXMPPError().getCondition()))) {
                    EventDispatcher.getInstance().notifyAction();
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                eventRegistry.notifyNetworkError(service.getString(R.string.illegal_state));
            } catch (Exception ex) {
                ex.printStackTrace();
                eventRegistry.notifyNetworkError(ex.getMessage());
            } finally {
                // The next task runs on every outcome of the login attempt.
                manager.runNextTask();
            }
        } else {
            Logger.logDebug(TAG, "XMPP user authenticated already");
            eventRegistry.notifyNetworkClosed();
            manager.runNextTask();
        }
    }
}
