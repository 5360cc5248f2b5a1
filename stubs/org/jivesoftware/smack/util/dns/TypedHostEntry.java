// Stand-in for the XMPP client library: a host entry typed as domain (0) or ip address (1).
package org.jivesoftware.smack.util.dns;

public class TypedHostEntry extends HostEntry {

	private final int type;

	/** The weight ranks entries of one name; this library tries entries in list order. */
	public TypedHostEntry(String host, int port, int type, int weight) {
		super(host, port);
		this.type = type;
	}

	/** 0 for a domain name, 1 for an ip address. */
	public int getType() {
		return type;
	}
}
