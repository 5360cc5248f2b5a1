/*
 * Builds a MemberList from the children of a member element, with one Buddy per i element, and
 * returns it as the IQ result. parseIQ hands off to parseMembers, which pulls events until the
 * first closing member tag: opening tags create or fill state, and closing tags commit it.
 */
package com.sn.camera.xmlparsers;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import com.sn.camera.xml.Buddy;
import com.sn.camera.xml.MemberList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MemberListProvider implements IQProvider {

	private MemberList parseMembers(XmlPullParser parser) throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
			XmlPullParserException {
		MemberList members = new MemberList();
		boolean done = false;
		// Holds the Buddy from the latest opening i until that element closes.
		Buddy buddy = null;

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("i")) {
					String role = parser.getAttributeValue("", "role");
					String nid = parser.getAttributeValue("", "nid");
					String na = parser.getAttributeValue("", "na");
					String ava = parser.getAttributeValue("", "ava");
					// Name and avatar are set only when their attributes are present; nid is set
					// even when its attribute is missing.
					buddy = new Buddy(role);
					buddy.setNid(nid);
					if (na != null) {
						buddy.setName(na);
					}

					if (ava != null) {
						buddy.setAvatar(ava);
					}
				} else if (parser.getName().equals("error")) {
					// An error child is parsed by Smack and stored on the list, and parsing
					// carries on.
					members.setError(PacketParserUtils.parseError(parser));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("member")) {
					done = true;
				} else if (parser.getName().equals("i")) {
					members.add(buddy);
				}
			}
		}
		return members;
	}

	public IQ parseIQ(XmlPullParser parser) throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
		return parseMembers(parser);
	}
}
