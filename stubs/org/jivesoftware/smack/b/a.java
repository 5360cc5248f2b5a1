// Stand-in for the XMPP client library: filter accepting packets that every given filter accepts.
package org.jivesoftware.smack.b;

public class a implements c {

	private final c[] filters;

	public a(c... filters) {
		this.filters = filters;
	}

	@Override
	public boolean accept(org.jivesoftware.smack.c.k packet) {
		for (c filter : filters) {
			if (!filter.accept(packet)) {
				return false;
			}
		}
		return true;
	}
}
