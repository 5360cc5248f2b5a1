package com.sn.camera.xmlparsers;

import java.io.IOException;

import com.sn.camera.xml.Picture;
import com.sn.camera.xml.VCard;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VCardProvider implements IQProvider {

	/**
	 * Reads until the closing vCard tag. TYPE and BINVAL fill the Picture opened by the PHOTO they
	 * are in. That picture is attached when PHOTO closes; TYPE and BINVAL outside a PHOTO, as in a
	 * LOGO, are skipped.
	 */
	private VCard parseVCard(XmlPullParser parser) throws IOException, XmlPullParserException {
		VCard vCard = new VCard();
		vCard.setPicture(vCard.getPicture());
		boolean done = false;
		Picture picture = null;

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {

				if (parser.getName().equals("PHOTO")) {
					picture = new Picture();

				} else if (parser.getName().equals("TYPE") && picture != null) {
					// nextText consumes through the end tag, so this loop never sees TYPE's
					// END_TAG.
					picture.setType(parser.nextText());
				} else if (parser.getName().equals("BINVAL") && picture != null) {
					picture.setEncodedData(parser.nextText());

				}

			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("vCard")) {
					done = true;
				} else if (parser.getName().equals("PHOTO")) {
					vCard.setPicture(picture);
					picture = null;
				}
			}
		}
		return vCard;
	}

	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseVCard(parser);
	}
}
