// Stand-in for the XMPP client library: vCard request (vcard-temp).
package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.IQ;

public class VCard extends IQ {

	public VCard() {
	}

	@Override
	public String getChildElementXML() {
		return "<vCard xmlns=\"vcard-temp\"/>";
	}
}
