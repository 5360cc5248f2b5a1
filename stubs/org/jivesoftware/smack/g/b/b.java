// Stand-in for the XMPP client library: a host and port.
package org.jivesoftware.smack.g.b;

public class b {

	private final String host;

	private final int port;

	public b(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String a() {
		return host;
	}

	public int b() {
		return port;
	}

	@Override
	public String toString() {
		return host + ":" + port;
	}
}
