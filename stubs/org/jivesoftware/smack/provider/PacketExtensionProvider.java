// Stand-in for the XMPP client library: extension provider, parses an extension element.
package org.jivesoftware.smack.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParser;

public interface PacketExtensionProvider {

	/** Called with the parser on the extension's start tag; returns at its end tag. */
	PacketExtension parseExtension(XmlPullParser parser) throws Exception;
}
