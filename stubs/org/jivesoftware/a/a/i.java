// Stand-in for the XMPP client library: vCard request (vcard-temp).
package org.jivesoftware.a.a;

public class i extends org.jivesoftware.smack.c.d {

	public i() {
	}

	@Override
	public String a() {
		return "<vCard xmlns=\"vcard-temp\"/>";
	}
}
