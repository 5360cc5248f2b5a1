// Stand-in for the XMPP client library: filter accepting packets that any added filter accepts.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrFilter implements PacketFilter {

	private final List<PacketFilter> filters = new CopyOnWriteArrayList<PacketFilter>();

	public OrFilter() {
	}

	public void addFilter(PacketFilter filter) {
		filters.add(filter);
	}

	@Override
	public boolean accept(Packet packet) {
		for (PacketFilter filter : filters) {
			if (filter.accept(packet)) {
				return true;
			}
		}
		return false;
	}
}
