// Stand-in for the XMPP client library: provider of the delayed-delivery extension.
package org.jivesoftware.a.c;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

public class b implements org.jivesoftware.smack.d.b {

	public b() {
	}

	/** Reads the stamp (XEP-0082 date-time); an unreadable stamp counts as now. */
	@Override
	public org.jivesoftware.smack.c.l a(XmlPullParser parser) throws Exception {
		Date stamp = new Date();
		String value = parser.getAttributeValue("", "stamp");
		if (value != null) {
			try {
				stamp = Date.from(OffsetDateTime.parse(value).toInstant());
			} catch (DateTimeParseException e) {
				e.printStackTrace();
			}
		}
		org.jivesoftware.smack.g.o.skipElement(parser);
		return new org.jivesoftware.a.a.d(stamp);
	}
}
