// Stand-in for the XMPP client library: filter accepting packets with a given id.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public class PacketIDFilter implements PacketFilter {

	private final String packetID;

	public PacketIDFilter(String packetID) {
		this.packetID = packetID;
	}

	@Override
	public boolean accept(Packet packet) {
		return packetID.equals(packet.getPacketID());
	}
}
