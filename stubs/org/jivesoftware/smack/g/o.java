// Stand-in for the XMPP client library: parses stanzas through the registered providers.
package org.jivesoftware.smack.g;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class o {

	private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

	private o() {
	}

	/** Parses the message whose start tag the parser is on, up to its end tag. */
	public static org.jivesoftware.smack.c.k a(XmlPullParser parser) throws Exception {
		org.jivesoftware.smack.c.f message = new org.jivesoftware.smack.c.f();
		readAttributes(message, parser);
		int depth = parser.getDepth();
		while (next(parser, depth)) {
			String name = parser.getName();
			if ("body".equals(name)) {
				String language = parser.getAttributeValue(XML_NAMESPACE, "lang");
				if (language == null) {
					language = parser.getAttributeValue("", "xml:lang");
				}
				String namespace = namespace(parser);
				message.addBody(new org.jivesoftware.smack.c.h(language, namespace, parser.nextText()));
			} else {
				readChild(message, parser);
			}
		}
		return message;
	}

	/** Parses the presence whose start tag the parser is on, up to its end tag. */
	public static org.jivesoftware.smack.c.m parsePresence(XmlPullParser parser) throws Exception {
		org.jivesoftware.smack.c.o type = org.jivesoftware.smack.c.o.available;
		String value = parser.getAttributeValue("", "type");
		if (value != null) {
			try {
				type = org.jivesoftware.smack.c.o.valueOf(value);
			} catch (IllegalArgumentException e) {
				type = org.jivesoftware.smack.c.o.error;
			}
		}
		org.jivesoftware.smack.c.m presence = new org.jivesoftware.smack.c.m(type);
		readAttributes(presence, parser);
		int depth = parser.getDepth();
		while (next(parser, depth)) {
			readChild(presence, parser);
		}
		return presence;
	}

	/**
	 * Parses the iq whose start tag the parser is on, up to its end tag. The child goes to the
	 * provider registered for its name and namespace; without one, or when the provider returns
	 * null, the iq is still returned, with no child.
	 */
	public static org.jivesoftware.smack.c.d parseIQ(XmlPullParser parser) throws Exception {
		String id = parser.getAttributeValue("", "id");
		String to = parser.getAttributeValue("", "to");
		String from = parser.getAttributeValue("", "from");
		org.jivesoftware.smack.c.e type = org.jivesoftware.smack.c.e.fromString(parser.getAttributeValue("", "type"));
		org.jivesoftware.smack.c.d iq = null;
		org.jivesoftware.smack.c.w error = null;
		int depth = parser.getDepth();
		while (next(parser, depth)) {
			if ("error".equals(parser.getName())) {
				error = h(parser);
				continue;
			}
			Object provider = org.jivesoftware.smack.d.c.a().getIQProvider(parser.getName(), namespace(parser));
			int childDepth = parser.getDepth();
			if (provider instanceof org.jivesoftware.smack.d.a) {
				iq = ((org.jivesoftware.smack.d.a) provider).a(parser);
			}
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == childDepth) {
				skipElement(parser);
			}
		}
		if (iq == null) {
			iq = new org.jivesoftware.smack.c.d() {
				@Override
				public String a() {
					return null;
				}
			};
		}
		iq.l(id);
		iq.m(to);
		iq.n(from);
		iq.a(type);
		iq.a(error);
		return iq;
	}

	/** Parses the error element whose start tag the parser is on, up to its end tag. */
	public static org.jivesoftware.smack.c.w h(XmlPullParser parser) throws IOException, XmlPullParserException {
		int code = 0;
		String value = parser.getAttributeValue("", "code");
		if (value != null) {
			try {
				code = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				code = 0;
			}
		}
		String type = parser.getAttributeValue("", "type");
		String condition = null;
		String text = null;
		int depth = parser.getDepth();
		while (next(parser, depth)) {
			if ("text".equals(parser.getName())) {
				text = parser.nextText();
			} else {
				if (condition == null) {
					condition = parser.getName();
				}
				skipElement(parser);
			}
		}
		return new org.jivesoftware.smack.c.w(code, type, condition, text);
	}

	/** Parses the stream error element whose start tag the parser is on, up to its end tag. */
	public static org.jivesoftware.smack.c.v parseStreamError(XmlPullParser parser) throws IOException, XmlPullParserException {
		String condition = null;
		String text = null;
		int depth = parser.getDepth();
		while (next(parser, depth)) {
			if ("text".equals(parser.getName())) {
				text = parser.nextText();
			} else {
				condition = parser.getName();
				skipElement(parser);
			}
		}
		return new org.jivesoftware.smack.c.v(condition, text);
	}

	/** Moves from a start tag to its end tag. */
	public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = parser.getDepth();
		while (next(parser, depth)) {
			skipElement(parser);
		}
	}

	/**
	 * Moves to the next start tag inside the element at depth, skipping text; false at the
	 * element's end tag.
	 */
	private static boolean next(XmlPullParser parser, int depth) throws IOException, XmlPullParserException {
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				return true;
			}
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return false;
			}
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("document ended inside an element", parser, null);
			}
		}
	}

	private static void readAttributes(org.jivesoftware.smack.c.k packet, XmlPullParser parser) {
		packet.l(parser.getAttributeValue("", "id"));
		packet.m(parser.getAttributeValue("", "to"));
		packet.n(parser.getAttributeValue("", "from"));
	}

	/** Reads an error or an extension of a message or presence; other children are skipped. */
	private static void readChild(org.jivesoftware.smack.c.k packet, XmlPullParser parser) throws Exception {
		if ("error".equals(parser.getName())) {
			packet.a(h(parser));
			return;
		}
		Object provider = org.jivesoftware.smack.d.c.a().getExtensionProvider(parser.getName(), namespace(parser));
		int depth = parser.getDepth();
		if (provider instanceof org.jivesoftware.smack.d.b) {
			org.jivesoftware.smack.c.l extension = ((org.jivesoftware.smack.d.b) provider).a(parser);
			if (extension != null) {
				packet.addExtension(extension);
			}
		}
		if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == depth) {
			skipElement(parser);
		}
	}

	/** Namespace of the current element, from a namespace-aware parser or the xmlns attribute. */
	private static String namespace(XmlPullParser parser) {
		String namespace = parser.getNamespace();
		if (namespace == null || namespace.length() == 0) {
			namespace = parser.getAttributeValue("", "xmlns");
		}
		return namespace;
	}
}
