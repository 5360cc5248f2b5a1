// Stand-in for the XMPP client library: provider of data forms (jabber:x:data).
package org.jivesoftware.smackx.provider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class DataFormProvider implements PacketExtensionProvider {

	public DataFormProvider() {
	}

	/** Keeps the form's type and the values of each field. */
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		final String type = parser.getAttributeValue("", "type");
		final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
		int depth = parser.getDepth();
		String field = null;
		int event;
		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
				&& (event != XmlPullParser.END_TAG || parser.getDepth() != depth)) {
			if (event == XmlPullParser.START_TAG && "field".equals(parser.getName())) {
				field = parser.getAttributeValue("", "var");
				fields.put(field, new ArrayList<String>());
			} else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName()) && field != null) {
				fields.get(field).add(parser.nextText());
			}
		}
		// Smack returns a DataForm that also keeps the title, instructions, items and each field's
		// type, label and options. This stub drops all of those, so toXML writes only the type and
		// the field values.
		return new PacketExtension() {
			@Override
			public String getElementName() {
				return "x";
			}

			@Override
			public String getNamespace() {
				return "jabber:x:data";
			}

			@Override
			public String toXML() {
				StringBuilder buf = new StringBuilder("<x xmlns=\"jabber:x:data\"");
				if (type != null) {
					buf.append(" type=\"").append(StringUtils.escapeForXML(type)).append("\"");
				}
				buf.append(">");
				for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
					buf.append("<field var=\"").append(StringUtils.escapeForXML(entry.getKey())).append("\">");
					for (String value : entry.getValue()) {
						buf.append("<value>").append(StringUtils.escapeForXML(value)).append("</value>");
					}
					buf.append("</field>");
				}
				return buf.append("</x>").toString();
			}
		};
	}
}
