// Stand-in for the XMPP client library: provider of the delayed-delivery extension.
package org.jivesoftware.smackx.provider;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.xmlpull.v1.XmlPullParser;

public class DelayInformationProvider implements PacketExtensionProvider {

	public DelayInformationProvider() {
	}

	/** Reads the stamp (XEP-0082 date-time); an unreadable stamp counts as now. */
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		Date stamp = new Date();
		String value = parser.getAttributeValue("", "stamp");
		if (value != null) {
			try {
				stamp = Date.from(OffsetDateTime.parse(value).toInstant());
			} catch (DateTimeParseException e) {
				e.printStackTrace();
			}
		}
		PacketParserUtils.skipElement(parser);
		return new DelayInformation(stamp);
	}
}
