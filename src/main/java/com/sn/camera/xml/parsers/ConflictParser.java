package com.sn.camera.xml.parsers;

import java.io.IOException;

import com.sn.camera.task.message.ConflictElement;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConflictParser implements PacketExtensionProvider {

	/**
	 * Reads the attributes of {@code <e xmlns="ne:conflict" from="..." to="..." reason="..." detail="..." />}
	 * into a ConflictElement, then steps over its content up to the closing e tag. Absent
	 * attributes are stored as null.
	 */
	public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
		ConflictElement conflict = new ConflictElement();
		conflict.setFrom(parser.getAttributeValue(null, "from"));
		conflict.setTo(parser.getAttributeValue(null, "to"));
		conflict.setReason(parser.getAttributeValue(null, "reason"));
		conflict.setDetail(parser.getAttributeValue(null, "detail"));

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.END_TAG && parser.getName().equals("e")) {
				done = true;
			}
		}
		return conflict;
	}
}
