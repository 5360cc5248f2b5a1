// Stand-in for the XMPP client library: message body, with its language and namespace.
package org.jivesoftware.smack.c;

public class h {

	final String language;

	private final String namespace;

	private final String text;

	public h(String language, String namespace, String text) {
		this.language = language;
		this.namespace = namespace;
		this.text = text;
	}

	/** Body text. */
	public String b() {
		return text;
	}

	/** Namespace of the body element, or null. */
	public String c() {
		return namespace;
	}

	String toXML() {
		StringBuilder buf = new StringBuilder("<body");
		if (language != null) {
			buf.append(" xml:lang=\"").append(org.jivesoftware.smack.g.t.escapeForXML(language)).append("\"");
		}
		if (namespace != null) {
			buf.append(" xmlns=\"").append(org.jivesoftware.smack.g.t.escapeForXML(namespace)).append("\"");
		}
		return buf.append(">").append(org.jivesoftware.smack.g.t.escapeForXML(text)).append("</body>").toString();
	}
}
