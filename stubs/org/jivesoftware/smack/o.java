// Stand-in for the XMPP client library: packet listener.
package org.jivesoftware.smack;

public interface o {

	void processPacket(org.jivesoftware.smack.c.k packet);
}
