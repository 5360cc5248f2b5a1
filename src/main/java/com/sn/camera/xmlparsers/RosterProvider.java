/*
 * Builds a RosterIq from the i elements under a q element. Each opening i creates a RosterItem
 * from its attributes. The item is added when an i or a gw element closes, and the loop ends at
 * the closing q.
 */
package com.sn.camera.xmlparsers;

import java.io.IOException;

import com.sn.camera.xml.RosterIq;
import com.sn.camera.xml.RosterItem;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RosterProvider implements IQProvider {

	private RosterIq parseRoster(XmlPullParser parser) throws IOException, XmlPullParserException {
		RosterIq roster = new RosterIq();
		boolean done = false;
		RosterItem item = null;

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("i")) {
					String id = parser.getAttributeValue("", "nid");
					String name = parser.getAttributeValue("", "na");
					String ava = parser.getAttributeValue("", "ava");
					String did = parser.getAttributeValue("", "did");
					String role = parser.getAttributeValue("", "role");

					item = new RosterItem(id, name);

					// Avatar and did are set only when present. Subscription, description and role
					// are set even when their attributes are missing.
					if (ava != null) {
						item.setAvatar(ava);
					}
					if (did != null) {
						item.setDid(did);
					}
					item.setSubscription(parser.getAttributeValue("", "sub"));
					item.setDescription(parser.getAttributeValue("", "dt"));
					item.setRole(role);

				}

			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("i")) {
					roster.addItem(item);
				} else if(parser.getName().equals("gw"))
				{
					// A closing gw adds the most recent item again, or adds null if no i has
					// opened yet.
					roster.addItem(item);
				}
				else if (parser.getName().equals("q")) {
					done = true;
				}

			}
		}
		return roster;
	}

	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseRoster(parser);
	}
}
