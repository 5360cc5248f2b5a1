package com.sn.camera.xml.parsers;

import java.io.IOException;

import com.sn.camera.task.message.UrlInfo;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UrlParser implements PacketExtensionProvider {

	/**
	 * Reads until the closing x tag of {@code <x xmlns="jabber:x:oob"><url>...</url><desc>...</desc></x>}.
	 * The text of url and desc fill the UrlInfo; a missing child leaves its value null.
	 */
	public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
		UrlInfo info = new UrlInfo();
		boolean done = false;

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("url")) {
					info.setUrl(parser.nextText());
				} else if (parser.getName().equals("desc")) {
					info.setDesc(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("x")) {
					done = true;
				}
			}
		}
		return info;
	}
}
