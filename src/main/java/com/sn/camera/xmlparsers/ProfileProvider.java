/*
 * Reads profile elements under a q element into a ProfileIq. A Profile is built from each opening
 * tag's attributes and passed to setProfile when that profile closes. The loop ends at the closing
 * q.
 */
package com.sn.camera.xmlparsers;

import com.sn.camera.xml.Profile;
import com.sn.camera.xml.ProfileIq;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProfileProvider implements IQProvider {

	private ProfileIq parseProfiles(XmlPullParser parser) throws IOException, XmlPullParserException {
		ProfileIq profiles = new ProfileIq();
		boolean done = false;
		Profile item = null;

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				// Opening tags match profile in any case, but the closing check below is
				// case-sensitive, so only a lowercase closing profile passes the item on.
				if (parser.getName().equalsIgnoreCase("profile")) {
					// The ph attribute is the value passed to Profile as its jid argument.
					String jid = parser.getAttributeValue("", "ph");
					String id = parser.getAttributeValue("", "nid");
					String name = parser.getAttributeValue("", "na");
					String email = parser.getAttributeValue("", "mail");
					String ava = parser.getAttributeValue("", "ava");
					item = new Profile(name, id, jid, email, ava);
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equalsIgnoreCase("q")) {
					done = true;
				} else if (parser.getName().equals("profile")) {
					profiles.setProfile(item);
				}
			}
		}
		return profiles;
	}

	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseProfiles(parser);
	}
}
