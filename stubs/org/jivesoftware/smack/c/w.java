// Stand-in for the XMPP client library: stanza error.
package org.jivesoftware.smack.c;

public class w {

	private final int code;

	private final String type;

	private final String condition;

	private final String text;

	public w(x condition) {
		this(condition.code, condition.type, condition.condition, null);
	}

	public w(int code, String type, String condition, String text) {
		this.code = code;
		this.type = type;
		this.condition = condition;
		this.text = text;
	}

	/** Condition, such as "not-authorized", or null. */
	public String a() {
		return condition;
	}

	/** Legacy numeric code, 0 when none. */
	public int b() {
		return code;
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder("<error");
		if (code > 0) {
			buf.append(" code=\"").append(code).append("\"");
		}
		if (type != null) {
			buf.append(" type=\"").append(type).append("\"");
		}
		buf.append(">");
		if (condition != null) {
			buf.append("<").append(condition).append(" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>");
		}
		if (text != null) {
			buf.append("<text xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">")
					.append(org.jivesoftware.smack.g.t.escapeForXML(text)).append("</text>");
		}
		return buf.append("</error>").toString();
	}

	@Override
	public String toString() {
		return condition + "(" + code + ")" + (text == null ? "" : " " + text);
	}
}
