package com.sn.packet.receipt;

/**
 * Acknowledges the messages handled in this session, as a stream-management answer:<br/>
 * {@code <a xmlns="urn:xmpp:sm:3" h="5"/>}<br/>
 * The id is the running count of handled messages and goes out as h.
 */
public class ReceiptMessage extends org.jivesoftware.smack.c.k {

    public void setId(String id) {
        l(id);
    }

    @Override
    public String toXML() {
        return "<a xmlns=\"urn:xmpp:sm:3\" h=\"" + k() + "\"/>";
    }
}
