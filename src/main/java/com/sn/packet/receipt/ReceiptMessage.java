package com.sn.packet.receipt;

import org.jivesoftware.smack.packet.Packet;

/**
 * Acknowledges the messages handled in this session, as a stream-management answer:<br/>
 * {@code <a xmlns="urn:xmpp:sm:3" h="5"/>}<br/>
 * The id is the running count of handled messages and goes out as h.
 */
public class ReceiptMessage extends Packet {

    public void setId(String id) {
        setPacketID(id);
    }

    @Override
    public String toXML() {
        return "<a xmlns=\"urn:xmpp:sm:3\" h=\"" + getPacketID() + "\"/>";
    }
}
