// Stand-in for the XMPP client library: the exception thrown by connect and login.
package org.jivesoftware.smack;

public class XMPPException extends am {

	public XMPPException(String message) {
		super(message);
	}

	public XMPPException(String message, Throwable cause) {
		super(message, cause);
	}

	public XMPPException(org.jivesoftware.smack.c.w error) {
		super(error);
	}

	public XMPPException(org.jivesoftware.smack.c.v streamError) {
		super(streamError);
	}
}
