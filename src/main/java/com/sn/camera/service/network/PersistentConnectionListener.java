package com.sn.camera.service.network;

import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.task.XmppManager;
import com.sn.camera.utils.Logger;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;

/**
 * Keeps the session up: a connection that breaks is reconnected by the reconnection thread. A
 * "conflict" stream error means this account logged in elsewhere, so it is reported to the
 * listeners instead of reconnected. A close on purpose does nothing.
 */
public class PersistentConnectionListener implements ConnectionListener {
	private static final String TAG = PersistentConnectionListener.class.getCanonicalName();

	private XmppManager manager;

	public PersistentConnectionListener(XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public void connectionClosed() {
		Logger.logDebug(TAG, "connection closed");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Logger.logWarn(TAG, "connection closed on error: " + e);
		if (e instanceof XMPPException && ((XMPPException) e).getStreamError() != null && "conflict".equals(((XMPPException) e).getStreamError().getCode())) {
			CameraEventRegistry.getInstance().notifyDisconnected(
					manager.getNexucService().getErrorMessage((XMPPException) e));
			return;
		}
		manager.startReconnectionThread();
	}
}
