// Stand-in for the XMPP client library: packet extension.
package org.jivesoftware.smack.packet;

public interface PacketExtension {

	/** Element name. */
	String getElementName();

	/** Namespace. */
	String getNamespace();

	/** The extension as XML, or null. */
	String toXML();
}
