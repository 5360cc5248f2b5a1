package com.sn.camera.xmpp.handler;

import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.task.XmppManager;

/**
 * Passes each presence's m() and a() to ConnectionEventHub, then calls keepAlive().
 */
public class PresenceListener implements org.jivesoftware.smack.o{
	private XmppManager connection;
	private org.jivesoftware.smack.c.m presence;
	
	public PresenceListener(XmppManager cn){
		this.connection = cn;
	}

	@Override
	public void processPacket(org.jivesoftware.smack.c.k packet) {
		// Any packet that is not a c.m throws ClassCastException here, and this method does not
		// catch it.
		presence = (org.jivesoftware.smack.c.m) packet;
		String tu = presence.m();
		
		ConnectionEventHub.getInstance().notifyMessageWithExtra(
				tu, null, presence.a(), null);
		// Runs after the notification, so an exception thrown by the hub skips keepAlive().
		connection.keepAlive();
	}

}
