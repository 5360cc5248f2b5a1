package com.sn.api.model;

/**
 * Whether a login is the first one of this XmppManager or a reconnect; XmppManager.connect picks
 * Reconnect once a connection object exists. LoginTask hands it to the login and then to
 * CameraEventRegistry.notifyNetworkEvent.
 */
public enum LoginType {
	First,
	Reconnect
}
