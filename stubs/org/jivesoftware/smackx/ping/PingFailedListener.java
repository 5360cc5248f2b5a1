// Stand-in for the XMPP client library: listener of the ping manager; it has no calls.
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {
}
