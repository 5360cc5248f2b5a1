// Stand-in for the XMPP client library: iq type (a get, b set, c result, d error).
package org.jivesoftware.smack.c;

public enum e {
	a("get"), b("set"), c("result"), d("error");

	private final String value;

	e(String value) {
		this.value = value;
	}

	/** The type named by an iq's type attribute; get when it is missing or unknown. */
	public static e fromString(String value) {
		for (e type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		return a;
	}

	@Override
	public String toString() {
		return value;
	}
}
