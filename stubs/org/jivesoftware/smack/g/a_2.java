// Stand-in for the XMPP client library: Base64.
package org.jivesoftware.smack.g;

import java.util.Base64;

public final class a_2 {

	private a_2() {
	}

	/** Encodes on one line. */
	public static String a(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** Decodes, skipping line breaks; null when the text is not Base64. */
	public static byte[] a(String data) {
		return a(data, 0);
	}

	/**
	 * Decodes to the raw bytes (compressed data stays compressed). The options only concern how
	 * encoded text is wrapped, which decoding accepts in any form.
	 */
	public static byte[] a(String data, int options) {
		try {
			return Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
