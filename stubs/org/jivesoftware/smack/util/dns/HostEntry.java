// Stand-in for the XMPP client library: a host entry of a connection's host list.
package org.jivesoftware.smack.util.dns;

public class HostEntry extends HostAddress {

	public HostEntry(String host, int port) {
		super(host, port);
	}
}
