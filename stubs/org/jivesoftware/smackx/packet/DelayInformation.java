// Stand-in for the XMPP client library: delayed-delivery extension (urn:xmpp:delay).
package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.PacketExtension;

import java.util.Date;

public class DelayInformation implements PacketExtension {

	private final Date stamp;

	public DelayInformation(Date stamp) {
		this.stamp = stamp;
	}

	@Override
	public String getElementName() {
		return "delay";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:delay";
	}

	@Override
	public String toXML() {
		return "<delay xmlns=\"urn:xmpp:delay\" stamp=\"" + stamp.toInstant() + "\"/>";
	}

	/** When the stanza was first sent. */
	public Date getStamp() {
		return stamp;
	}
}
