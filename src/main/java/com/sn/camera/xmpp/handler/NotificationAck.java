package com.sn.camera.xmpp.handler;

/**
 * An ack whose a() returns null. It keeps a reference to the listener that created it.
 */
class NotificationAck extends org.jivesoftware.smack.c.d{
	final 	NotificationListener 	listener;


	NotificationAck(final NotificationListener listener){
		super();
		this.listener = listener;
	}
	
	@Override
	public String a(){
		return null;
	}
}
