// Stand-in for the XMPP client library: filter accepting packets with a given id.
package org.jivesoftware.smack.b;

public class d implements c {

	private final String packetID;

	public d(String packetID) {
		this.packetID = packetID;
	}

	@Override
	public boolean accept(org.jivesoftware.smack.c.k packet) {
		return packetID.equals(packet.k());
	}
}
