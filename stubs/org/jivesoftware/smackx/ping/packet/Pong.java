// Stand-in for the XMPP client library: answer to a ping.
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

public class Pong extends IQ {

	public Pong(Ping ping) {
		setType(IQ.Type.RESULT);
		setPacketID(ping.getPacketID());
		setTo(ping.getFrom());
	}

	@Override
	public String getChildElementXML() {
		return null;
	}
}
