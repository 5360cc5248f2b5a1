// Stand-in for the XMPP client library: packet extension.
package org.jivesoftware.smack.c;

public interface l {

	/** Element name. */
	String a();

	/** Namespace. */
	String b();

	/** The extension as XML, or null. */
	String c();
}
