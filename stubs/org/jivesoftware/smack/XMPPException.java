// Stand-in for the XMPP client library: the exception of failed XMPP operations, thrown by connect and login too.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;

public class XMPPException extends Exception {

	private XMPPError error;

	private StreamError streamError;

	public XMPPException(String message) {
		super(message);
	}

	public XMPPException(String message, Throwable cause) {
		super(message, cause);
	}

	public XMPPException(XMPPError error) {
		super(error == null ? null : error.toString());
		this.error = error;
	}

	public XMPPException(StreamError streamError) {
		super(streamError == null ? null : streamError.toString());
		this.streamError = streamError;
	}

	/** The stanza error, or null. */
	public XMPPError getXMPPError() {
		return error;
	}

	/** The stream error, or null. */
	public StreamError getStreamError() {
		return streamError;
	}
}
