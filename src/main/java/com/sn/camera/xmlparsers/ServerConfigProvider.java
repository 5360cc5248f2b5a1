package com.sn.camera.xmlparsers;

import java.io.IOException;

import com.sn.camera.xml.DevsetIq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServerConfigProvider implements IQProvider {

	/**
	 * Reads until the closing q tag. Each ipc start tag replaces the result, so only the last
	 * ipc's msl is kept. With no ipc, an empty DevsetIq is returned.
	 */
	private DevsetIq parseServerConfig(XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		DevsetIq cup = new DevsetIq();

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("ipc")) {
					cup = new DevsetIq();
					String msl = parser.getAttributeValue(null, "msl");
					cup.setMsl(msl);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("q")) {
					done = true;
				}
			}
		}
		return cup;
	}

	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseServerConfig(parser);
	}
}
