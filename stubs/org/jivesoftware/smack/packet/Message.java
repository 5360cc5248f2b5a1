// Stand-in for the XMPP client library: message stanza.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Message extends Packet {

	private final List<Body> bodies = new CopyOnWriteArrayList<Body>();

	public Message() {
	}

	/** The body in the language, or with a null language the first body; null when none. */
	public Body getMessageBody(String language) {
		for (Body body : bodies) {
			if (language == null || language.equals(body.language)) {
				return body;
			}
		}
		return null;
	}

	public void addBody(Body body) {
		bodies.add(body);
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<message");
		buf.append(attributesXML()).append(">");
		for (Body body : bodies) {
			buf.append(body.toXML());
		}
		return buf.append(extensionsXML()).append("</message>").toString();
	}

	/** Message body, with its language and namespace. */
	public static class Body {

		final String language;

		private final String namespace;

		private final String text;

		public Body(String language, String namespace, String text) {
			this.language = language;
			this.namespace = namespace;
			this.text = text;
		}

		/** Body text. */
		public String getMessage() {
			return text;
		}

		/** Namespace of the body element, or null. */
		public String getNamespace() {
			return namespace;
		}

		String toXML() {
			StringBuilder buf = new StringBuilder("<body");
			if (language != null) {
				buf.append(" xml:lang=\"").append(StringUtils.escapeForXML(language)).append("\"");
			}
			if (namespace != null) {
				buf.append(" xmlns=\"").append(StringUtils.escapeForXML(namespace)).append("\"");
			}
			return buf.append(">").append(StringUtils.escapeForXML(text)).append("</body>").toString();
		}
	}
}
