// Stand-in for the XMPP client library: library-wide settings.
package org.jivesoftware.smack;

public final class SmackConfiguration {

	private static int packetReplyTimeout = 5000;

	private static int keepAliveInterval = 30000;

	private SmackConfiguration() {
	}

	/** Milliseconds to wait for the reply to a request. */
	public static int getPacketReplyTimeout() {
		return packetReplyTimeout;
	}

	public static void setPacketReplyTimeout(int timeout) {
		packetReplyTimeout = timeout;
	}

	/** Milliseconds between whitespace keep-alives on an open stream; 0 or less sends none. */
	public static void setKeepAliveInterval(int interval) {
		keepAliveInterval = interval;
	}

	static int getKeepAliveInterval() {
		return keepAliveInterval;
	}
}
