/*
 * Reads the text of ticket elements under a q element into a Ticket IQ; both tag names match in
 * any case.
 */
package com.sn.camera.xmlparsers;

import com.sn.camera.xml.Ticket;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TicketProvider implements IQProvider {

	private IQ parseTicket(XmlPullParser parser) throws IOException, XmlPullParserException {

		boolean done = false;
		Ticket ticket = new Ticket();

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equalsIgnoreCase("ticket")) {
					// Each ticket element overwrites the stored value, so the last one wins.
					// nextText moves the parser to the ticket's end tag.
					ticket.setTicket(parser.nextText());

				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equalsIgnoreCase("q")) {
					done = true;
				}
			}
		}
		return ticket;
	}

	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseTicket(parser);
	}
}
