// Stand-in for the XMPP client library: a host entry typed as domain (0) or ip address (1).
package org.jivesoftware.smack.g.b;

public class c extends a {

	private final int type;

	/** The weight ranks entries of one name; this library tries entries in list order. */
	public c(String host, int port, int type, int weight) {
		super(host, port);
		this.type = type;
	}

	/** 0 for a domain name, 1 for an ip address. */
	public int d() {
		return type;
	}
}
