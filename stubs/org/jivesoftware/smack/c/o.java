// Stand-in for the XMPP client library: presence type.
package org.jivesoftware.smack.c;

public enum o {
	available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error
}
