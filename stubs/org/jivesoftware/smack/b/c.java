// Stand-in for the XMPP client library: packet filter.
package org.jivesoftware.smack.b;

public interface c {

	boolean accept(org.jivesoftware.smack.c.k packet);
}
