// Stand-in for the XMPP client library: filter accepting packets that any added filter accepts.
package org.jivesoftware.smack.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b implements c {

	private final List<c> filters = new CopyOnWriteArrayList<c>();

	public b() {
	}

	public void a(c filter) {
		filters.add(filter);
	}

	@Override
	public boolean accept(org.jivesoftware.smack.c.k packet) {
		for (c filter : filters) {
			if (filter.accept(packet)) {
				return true;
			}
		}
		return false;
	}
}
