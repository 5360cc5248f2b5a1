// Stand-in for the XMPP client library: security mode of a connection configuration.
package org.jivesoftware.smack;

public enum i {
	required, enabled, disabled
}
