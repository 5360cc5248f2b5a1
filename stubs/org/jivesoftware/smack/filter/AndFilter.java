// Stand-in for the XMPP client library: filter accepting packets that every given filter accepts.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public class AndFilter implements PacketFilter {

	private final PacketFilter[] filters;

	public AndFilter(PacketFilter... filters) {
		this.filters = filters;
	}

	@Override
	public boolean accept(Packet packet) {
		for (PacketFilter filter : filters) {
			if (!filter.accept(packet)) {
				return false;
			}
		}
		return true;
	}
}
