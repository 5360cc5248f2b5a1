// Stand-in for the XMPP client library: Base64.
package org.jivesoftware.smack.util;

public final class Base64 {

	private Base64() {
	}

	/** Encodes on one line. */
	public static String encodeBytes(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/** Decodes, skipping line breaks; null when the text is not Base64. */
	public static byte[] decode(String data) {
		return decode(data, 0);
	}

	/**
	 * Decodes to the raw bytes (compressed data stays compressed). The options only concern how
	 * encoded text is wrapped, which decoding accepts in any form.
	 */
	public static byte[] decode(String data, int options) {
		try {
			return java.util.Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
