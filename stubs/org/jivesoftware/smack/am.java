// Stand-in for the XMPP client library: the exception of failed XMPP operations.
package org.jivesoftware.smack;

public class am extends Exception {

	private org.jivesoftware.smack.c.w error;

	private org.jivesoftware.smack.c.v streamError;

	public am(String message) {
		super(message);
	}

	public am(String message, Throwable cause) {
		super(message, cause);
	}

	public am(org.jivesoftware.smack.c.w error) {
		super(error == null ? null : error.toString());
		this.error = error;
	}

	public am(org.jivesoftware.smack.c.v streamError) {
		super(streamError == null ? null : streamError.toString());
		this.streamError = streamError;
	}

	/** The stanza error, or null. */
	public org.jivesoftware.smack.c.w a() {
		return error;
	}

	/** The stream error, or null. */
	public org.jivesoftware.smack.c.v b() {
		return streamError;
	}
}
