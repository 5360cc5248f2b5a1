// Stand-in for the XMPP client library: a host and port.
package org.jivesoftware.smack.util.dns;

public class HostAddress {

	private final String host;

	private final int port;

	public HostAddress(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getFQDN() {
		return host;
	}

	public int getPort() {
		return port;
	}

	@Override
	public String toString() {
		return host + ":" + port;
	}
}
