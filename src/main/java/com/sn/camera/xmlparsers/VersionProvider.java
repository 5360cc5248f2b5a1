/*
 * Collects the trimmed text of version, uri and desc elements under a q element into a
 * TripleHolder. The holder is attached to a VersionResult at the closing q, and tag names match in
 * any case.
 */
package com.sn.camera.xmlparsers;

import com.sn.camera.xml.TripleHolder;
import com.sn.camera.xml.VersionResult;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionProvider implements IQProvider {

	private VersionResult parseVersion(XmlPullParser parser) throws IOException, XmlPullParserException {

		VersionResult versionResult = new VersionResult();
		boolean done = false;

		TripleHolder holder = new TripleHolder();

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equalsIgnoreCase("version")) {
					String version = parser.nextText();
					// Blank text is skipped, so an empty element keeps any earlier value. The
					// slots are uri first, desc second and version third; for example, desc text "
					// new build  " is stored as "new build".
					if (version != null && version.trim().length() != 0)
						holder.setThird(version.trim());
				} else if (parser.getName().equalsIgnoreCase("uri")) {
					String uri = parser.nextText();
					if (uri != null && uri.trim().length() != 0)
						holder.setFirst(uri.trim());
				} else if (parser.getName().equalsIgnoreCase("desc")) {
					String desc = parser.nextText();
					if (desc != null && desc.trim().length() != 0)
						holder.setSecond(desc.trim());

				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equalsIgnoreCase("q")) {
					// The holder is attached only here, once the closing q is reached.
					versionResult.setTripleHolder(holder);
					done = true;
				}
			}
		}
		return versionResult;
	}

	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseVersion(parser);
	}
}
