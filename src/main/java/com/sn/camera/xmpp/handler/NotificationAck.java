package com.sn.camera.xmpp.handler;

import org.jivesoftware.smack.packet.IQ;

/**
 * An ack whose getChildElementXML() returns null. It keeps a reference to the listener that created it.
 */
class NotificationAck extends IQ{
	final 	NotificationListener 	listener;


	NotificationAck(final NotificationListener listener){
		super();
		this.listener = listener;
	}
	
	@Override
	public String getChildElementXML(){
		return null;
	}
}
