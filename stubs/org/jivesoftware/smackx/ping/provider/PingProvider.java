// Stand-in for the XMPP client library: provider of the ping iq child.
package org.jivesoftware.smackx.ping.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.xmlpull.v1.XmlPullParser;

public class PingProvider implements IQProvider {

	public PingProvider() {
	}

	/** The ping element is empty, so the parser is left where it is. */
	@Override
	public IQ parseIQ(XmlPullParser parser) {
		return new Ping();
	}
}
