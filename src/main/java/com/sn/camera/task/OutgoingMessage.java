package com.sn.camera.task;

import org.jivesoftware.smack.packet.IQ;

/**
 * Outgoing message type whose getChildElementXML() returns null for every message.
 */
class OutgoingMessage extends IQ {


    final XmppManager xmppManager;

    OutgoingMessage(XmppManager xmppmanager)
    {
        xmppManager = xmppmanager;
    }

    @Override
    public String getChildElementXML()
    {
        return null;
    }

}
