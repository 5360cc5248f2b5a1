package com.sn.camera.xmlparsers;

import com.sn.camera.xml.LoaderPacket;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PresenceProvider implements IQProvider {

	/**
	 * Reads only the nid and tp attributes of the current tag without advancing the parser; absent
	 * attributes are stored as null.
	 */
	private LoaderPacket parsePresence(XmlPullParser parser) {
		new LoaderPacket();
		LoaderPacket context = new LoaderPacket();

		String labelString = parser.getAttributeValue(null, "nid");
		String nameString = parser.getAttributeValue(null, "tp");
		context.setValue(labelString);
		context.setName(nameString);

		return context;
	}

	public IQ parseIQ(XmlPullParser parser) {
		return parsePresence(parser);
	}

}
