// Stand-in for the XMPP client library: stanza error.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

public class XMPPError {

	private final int code;

	private final String type;

	private final String condition;

	private final String text;

	public XMPPError(Condition condition) {
		this(condition.code, condition.type, condition.condition, null);
	}

	public XMPPError(int code, String type, String condition, String text) {
		this.code = code;
		this.type = type;
		this.condition = condition;
		this.text = text;
	}

	/** Condition, such as "not-authorized", or null. */
	public String getCondition() {
		return condition;
	}

	/** Legacy numeric code, 0 when none. */
	public int getCode() {
		return code;
	}

	/**
	 * This writes no application-specific extension elements, unlike Smack's, which appends them.
	 */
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
					.append(StringUtils.escapeForXML(text)).append("</text>");
		}
		return buf.append("</error>").toString();
	}

	@Override
	public String toString() {
		return condition + "(" + code + ")" + (text == null ? "" : " " + text);
	}

	/** Stanza error conditions. */
	public static class Condition {

		/** Answer to a request this side does not handle. */
		public static final Condition feature_not_implemented = new Condition("feature-not-implemented", 501, "cancel");

		final String condition;

		final int code;

		final String type;

		private Condition(String condition, int code, String type) {
			this.condition = condition;
			this.code = code;
			this.type = type;
		}
	}
}
