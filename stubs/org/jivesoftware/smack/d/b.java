// Stand-in for the XMPP client library: extension provider, parses an extension element.
package org.jivesoftware.smack.d;

import org.xmlpull.v1.XmlPullParser;

public interface b {

	/** Called with the parser on the extension's start tag; returns at its end tag. */
	org.jivesoftware.smack.c.l a(XmlPullParser parser) throws Exception;
}
