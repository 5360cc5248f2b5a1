// Stand-in for the XMPP client library: connection listener, told when the stream closes.
package org.jivesoftware.smack;

public interface ConnectionListener {

	/** The connection was closed on purpose, by this side or by the server ending the stream. */
	void connectionClosed();

	/** The connection broke: a network failure or a stream error (an XMPPException with getStreamError()). */
	void connectionClosedOnError(Exception e);
}
