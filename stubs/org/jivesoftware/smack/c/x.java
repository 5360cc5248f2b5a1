// Stand-in for the XMPP client library: stanza error conditions.
package org.jivesoftware.smack.c;

public class x {

	/** Answer to a request this side does not handle. */
	public static final x i = new x("feature-not-implemented", 501, "cancel");

	final String condition;

	final int code;

	final String type;

	private x(String condition, int code, String type) {
		this.condition = condition;
		this.code = code;
		this.type = type;
	}
}
