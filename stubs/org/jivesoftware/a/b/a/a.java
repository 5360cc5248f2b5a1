// Stand-in for the XMPP client library: ping request (urn:xmpp:ping).
package org.jivesoftware.a.b.a;

public class a extends org.jivesoftware.smack.c.d {

	public a() {
	}

	@Override
	public String a() {
		return "<ping xmlns=\"urn:xmpp:ping\"/>";
	}
}
