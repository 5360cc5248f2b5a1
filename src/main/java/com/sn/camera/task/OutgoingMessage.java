package com.sn.camera.task;

import org.jivesoftware.smack.c.d;

/**
 * Outgoing message type whose a() returns null for every message.
 */
class OutgoingMessage extends d {


    final XmppManager xmppManager;

    OutgoingMessage(XmppManager xmppmanager)
    {
        xmppManager = xmppmanager;
    }

    @Override
    public String a()
    {
        return null;
    }

}
