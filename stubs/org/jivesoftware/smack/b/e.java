// Stand-in for the XMPP client library: filter accepting packets of a given class or its subclasses.
package org.jivesoftware.smack.b;

public class e implements c {

	private final Class<?> type;

	public e(Class<?> type) {
		this.type = type;
	}

	@Override
	public boolean accept(org.jivesoftware.smack.c.k packet) {
		return type.isInstance(packet);
	}
}
