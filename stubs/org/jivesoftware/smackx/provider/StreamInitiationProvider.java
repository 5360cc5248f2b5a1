// Stand-in for the XMPP client library: provider of stream-initiation offers (http://jabber.org/protocol/si).
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class StreamInitiationProvider implements IQProvider {

	public StreamInitiationProvider() {
	}

	/** Keeps the offer's id, mime type and profile. */
	@Override
	public IQ parseIQ(XmlPullParser parser) throws java.io.IOException,
			org.xmlpull.v1.XmlPullParserException {
		final String id = parser.getAttributeValue("", "id");
		final String mimeType = parser.getAttributeValue("", "mime-type");
		final String profile = parser.getAttributeValue("", "profile");
		// Smack parses the file and feature-negotiation children into a StreamInitiation. This
		// stub skips them, so only the three attributes survive.
		PacketParserUtils.skipElement(parser);
		return new IQ() {
			@Override
			public String getChildElementXML() {
				StringBuilder buf = new StringBuilder("<si xmlns=\"http://jabber.org/protocol/si\"");
				append(buf, "id", id);
				append(buf, "mime-type", mimeType);
				append(buf, "profile", profile);
				return buf.append("/>").toString();
			}
		};
	}

	private static void append(StringBuilder buf, String name, String value) {
		if (value != null) {
			buf.append(" ").append(name).append("=\"").append(StringUtils.escapeForXML(value)).append("\"");
		}
	}
}
