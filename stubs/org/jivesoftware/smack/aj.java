// Stand-in for the XMPP client library: library-wide settings.
package org.jivesoftware.smack;

public final class aj {

	private static int packetReplyTimeout = 5000;

	private static int keepAliveInterval = 30000;

	private aj() {
	}

	/** Milliseconds to wait for the reply to a request. */
	public static int b() {
		return packetReplyTimeout;
	}

	public static void a(int timeout) {
		packetReplyTimeout = timeout;
	}

	/** Milliseconds between whitespace keep-alives on an open stream; 0 or less sends none. */
	public static void b(int interval) {
		keepAliveInterval = interval;
	}

	static int keepAliveInterval() {
		return keepAliveInterval;
	}
}
