// Stand-in for the XMPP client library: answer to a ping.
package org.jivesoftware.a.b.a;

public class b extends org.jivesoftware.smack.c.d {

	public b(a ping) {
		a(org.jivesoftware.smack.c.e.c);
		l(ping.k());
		m(ping.m());
	}

	@Override
	public String a() {
		return null;
	}
}
