// Stand-in for the XMPP client library: provider of the ping iq child.
package org.jivesoftware.a.b.b;

import org.xmlpull.v1.XmlPullParser;

public class a implements org.jivesoftware.smack.d.a {

	public a() {
	}

	/** The ping element is empty, so the parser is left where it is. */
	@Override
	public org.jivesoftware.smack.c.d a(XmlPullParser parser) {
		return new org.jivesoftware.a.b.a.a();
	}
}
