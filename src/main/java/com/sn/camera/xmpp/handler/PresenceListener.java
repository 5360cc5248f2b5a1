package com.sn.camera.xmpp.handler;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

import com.sn.camera.service.listeners.ConnectionEventHub;
import com.sn.camera.task.XmppManager;

/**
 * Passes each presence's getFrom() and getType() to ConnectionEventHub, then calls keepAlive().
 */
public class PresenceListener implements PacketListener{
	private XmppManager manager;
	private Presence presence;
	
	public PresenceListener(XmppManager manager){
		this.manager = manager;
	}

	@Override
	public void processPacket(Packet packet) {
		// Any packet that is not a Presence throws ClassCastException here, and this method does not
		// catch it.
		presence = (Presence) packet;
		String from = presence.getFrom();
		
		ConnectionEventHub.getInstance().notifyMessageWithExtra(
				from, null, presence.getType(), null);
		// Runs after the notification, so an exception thrown by the hub skips keepAlive().
		manager.keepAlive();
	}

}
