/*
 * Reads the msl attribute of ipc elements under a q element into a DevsetIq, stopping at the
 * closing q.
 */
package com.sn.camera.xmlparsers;

import java.io.IOException;

import com.sn.camera.xml.DevsetIq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServerConfigProvider implements IQProvider {

	private DevsetIq parseServerConfig(XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		DevsetIq devset = new DevsetIq();

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("ipc")) {
					// Each ipc replaces the DevsetIq, so only the last ipc's msl is kept. With no
					// ipc at all, the empty one created above is returned.
					devset = new DevsetIq();
					String msl = parser.getAttributeValue(null, "msl");
					devset.setMsl(msl);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("q")) {
					done = true;
				}
			}
		}
		return devset;
	}

	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseServerConfig(parser);
	}
}
