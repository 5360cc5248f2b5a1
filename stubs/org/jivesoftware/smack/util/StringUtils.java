// Stand-in for the XMPP client library: string helpers (hex, JID parts, XML escaping).
package org.jivesoftware.smack.util;

public final class StringUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private StringUtils() {
	}

	/** Lower-case hex of the bytes. */
	public static String encodeHex(byte[] bytes) {
		StringBuilder buf = new StringBuilder(bytes.length * 2);
		for (byte value : bytes) {
			buf.append(HEX[(value >> 4) & 0x0f]).append(HEX[value & 0x0f]);
		}
		return buf.toString();
	}

	/** Local part of a JID ("user" of "user@domain/resource"), "" when it has none. */
	public static String parseName(String jid) {
		if (jid == null) {
			return null;
		}
		String bare = parseBareAddress(jid);
		int at = bare.indexOf('@');
		return at < 0 ? "" : bare.substring(0, at);
	}

	/** The JID without its resource ("user@domain" of "user@domain/resource"). */
	public static String parseBareAddress(String jid) {
		if (jid == null) {
			return null;
		}
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	public static String escapeForXML(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder(text.length());
		for (int index = 0; index < text.length(); index++) {
			char ch = text.charAt(index);
			switch (ch) {
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '&':
				buf.append("&amp;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&apos;");
				break;
			default:
				buf.append(ch);
			}
		}
		return buf.toString();
	}
}
