package com.sn.camera.task;

import org.jivesoftware.smack.packet.IQ;

/**
 * Error reply whose getChildElementXML() returns null, so only the error goes out.
 */
class ErrorReplyIq extends IQ {


    final XmppManager xmppManager;

    ErrorReplyIq(XmppManager xmppmanager)
    {
        xmppManager = xmppmanager;
    }

    @Override
    public String getChildElementXML()
    {
        return null;
    }

}
