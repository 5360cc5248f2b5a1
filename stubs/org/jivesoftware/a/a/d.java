// Stand-in for the XMPP client library: delayed-delivery extension (urn:xmpp:delay).
package org.jivesoftware.a.a;

import java.util.Date;

public class d implements org.jivesoftware.smack.c.l {

	private final Date stamp;

	public d(Date stamp) {
		this.stamp = stamp;
	}

	@Override
	public String a() {
		return "delay";
	}

	@Override
	public String b() {
		return "urn:xmpp:delay";
	}

	@Override
	public String c() {
		return "<delay xmlns=\"urn:xmpp:delay\" stamp=\"" + stamp.toInstant() + "\"/>";
	}

	/** When the stanza was first sent. */
	public Date f() {
		return stamp;
	}
}
