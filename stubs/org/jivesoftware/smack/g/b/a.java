// Stand-in for the XMPP client library: a host entry of a connection's host list.
package org.jivesoftware.smack.g.b;

public class a extends b {

	public a(String host, int port) {
		super(host, port);
	}
}
