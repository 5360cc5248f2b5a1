// Stand-in for the XMPP client library: filter accepting packets of a given class or its subclasses.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public class PacketTypeFilter implements PacketFilter {

	private final Class<?> type;

	public PacketTypeFilter(Class<?> type) {
		this.type = type;
	}

	@Override
	public boolean accept(Packet packet) {
		return type.isInstance(packet);
	}
}
