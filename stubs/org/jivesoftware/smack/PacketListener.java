// Stand-in for the XMPP client library: packet listener.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

public interface PacketListener {

	void processPacket(Packet packet);
}
