// Stand-in for the XMPP client library: login mode of a connection.
package org.jivesoftware.smack;

public enum LoginMode {
	Common, ThirdPartyLogin
}
