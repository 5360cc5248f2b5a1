// Stand-in for the XMPP client library: parses stanzas through the registered providers.
package org.jivesoftware.smack.util;

import java.io.IOException;
import org.jivesoftware.smack.provider.ProviderManager;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PacketParserUtils {

	private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

	private PacketParserUtils() {
	}

	/** Parses the message whose start tag the parser is on, up to its end tag. */
	public static Packet parseMessage(XmlPullParser parser) throws Exception {
		Message message = new Message();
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
				message.addBody(new Message.Body(language, namespace, parser.nextText()));
			} else {
				readChild(message, parser);
			}
		}
		return message;
	}

	/** Parses the presence whose start tag the parser is on, up to its end tag. */
	public static Presence parsePresence(XmlPullParser parser) throws Exception {
		Presence.Type type = Presence.Type.available;
		String value = parser.getAttributeValue("", "type");
		if (value != null) {
			try {
				type = Presence.Type.valueOf(value);
			} catch (IllegalArgumentException e) {
				type = Presence.Type.error;
			}
		}
		Presence presence = new Presence(type);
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
	public static IQ parseIQ(XmlPullParser parser) throws Exception {
		String id = parser.getAttributeValue("", "id");
		String to = parser.getAttributeValue("", "to");
		String from = parser.getAttributeValue("", "from");
		IQ.Type type = IQ.Type.fromString(parser.getAttributeValue("", "type"));
		IQ iq = null;
		XMPPError error = null;
		int depth = parser.getDepth();
		while (next(parser, depth)) {
			if ("error".equals(parser.getName())) {
				error = parseError(parser);
				continue;
			}
			Object provider = ProviderManager.getInstance().getIQProvider(parser.getName(), namespace(parser));
			int childDepth = parser.getDepth();
			if (provider instanceof IQProvider) {
				iq = ((IQProvider) provider).parseIQ(parser);
			}
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == childDepth) {
				skipElement(parser);
			}
		}
		if (iq == null) {
			iq = new IQ() {
				@Override
				public String getChildElementXML() {
					return null;
				}
			};
		}
		iq.setPacketID(id);
		iq.setTo(to);
		iq.setFrom(from);
		iq.setType(type);
		iq.setError(error);
		return iq;
	}

	/** Parses the error element whose start tag the parser is on, up to its end tag. */
	public static XMPPError parseError(XmlPullParser parser) throws IOException, XmlPullParserException {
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
		return new XMPPError(code, type, condition, text);
	}

	/** Parses the stream error element whose start tag the parser is on, up to its end tag. */
	public static StreamError parseStreamError(XmlPullParser parser) throws IOException, XmlPullParserException {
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
		return new StreamError(condition, text);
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

	private static void readAttributes(Packet packet, XmlPullParser parser) {
		packet.setPacketID(parser.getAttributeValue("", "id"));
		packet.setTo(parser.getAttributeValue("", "to"));
		packet.setFrom(parser.getAttributeValue("", "from"));
	}

	/** Reads an error or an extension of a message or presence; other children are skipped. */
	private static void readChild(Packet packet, XmlPullParser parser) throws Exception {
		if ("error".equals(parser.getName())) {
			packet.setError(parseError(parser));
			return;
		}
		Object provider = ProviderManager.getInstance().getExtensionProvider(parser.getName(), namespace(parser));
		int depth = parser.getDepth();
		if (provider instanceof PacketExtensionProvider) {
			PacketExtension extension = ((PacketExtensionProvider) provider).parseExtension(parser);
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
