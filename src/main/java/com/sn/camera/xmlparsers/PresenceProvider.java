/*
 * Builds a MemberPresenceIq from the nid and tp attributes of the element the parser currently
 * sits on. It does not advance the parser, so the caller keeps reading from the same point.
 */
package com.sn.camera.xmlparsers;

import com.sn.camera.xml.MemberPresenceIq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PresenceProvider implements IQProvider {

	private MemberPresenceIq parsePresence(XmlPullParser parser) {
		MemberPresenceIq presence = new MemberPresenceIq();

		String nid = parser.getAttributeValue(null, "nid");
		String type = parser.getAttributeValue(null, "tp");
		presence.setNid(nid);
		presence.setPresenceType(type);

		return presence;
	}

	public IQ parseIQ(XmlPullParser parser) {
		return parsePresence(parser);
	}

}
