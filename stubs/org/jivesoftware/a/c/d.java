// Stand-in for the XMPP client library: provider of stream-initiation offers (http://jabber.org/protocol/si).
package org.jivesoftware.a.c;

import org.xmlpull.v1.XmlPullParser;

public class d implements org.jivesoftware.smack.d.a {

	public d() {
	}

	/** Keeps the offer's id, mime type and profile. */
	@Override
	public org.jivesoftware.smack.c.d a(XmlPullParser parser) throws java.io.IOException,
			org.xmlpull.v1.XmlPullParserException {
		final String id = parser.getAttributeValue("", "id");
		final String mimeType = parser.getAttributeValue("", "mime-type");
		final String profile = parser.getAttributeValue("", "profile");
		org.jivesoftware.smack.g.o.skipElement(parser);
		return new org.jivesoftware.smack.c.d() {
			@Override
			public String a() {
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
			buf.append(" ").append(name).append("=\"").append(org.jivesoftware.smack.g.t.escapeForXML(value)).append("\"");
		}
	}
}
