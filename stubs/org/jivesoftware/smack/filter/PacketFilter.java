// Stand-in for the XMPP client library: packet filter.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public interface PacketFilter {

	boolean accept(Packet packet);
}
