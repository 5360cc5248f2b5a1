/*
 * Parses the _niOdlT element into a DeviceListMessage of DeviceEntry items. It walks the pull
 * stream the same way DefaultConfigProvider does: the outer element's attributes form the first
 * entry, and each nested i element adds another, until the _niOdlT end tag. Attributes are matched
 * against DeviceInfoKey codes, and the niNewdescription attribute is Base64-decoded before it is
 * stored.
 */
package com.sn.camera.g.parse.config;

import com.sn.camera.xml2.DeviceEntry;
import com.sn.camera.xml2.DeviceInfoKey;
import com.sn.camera.xml2.DeviceListMessage;
import com.sn.camera.xml.device.PacketParser;
import com.sn.camera.xml.device.XmlPacket;

import java.io.IOException;

import org.jivesoftware.smack.util.Base64;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemListProvider implements PacketParser {

    private DeviceListMessage parseElement(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        DeviceListMessage deviceList = new DeviceListMessage();

        DeviceEntry item = null;
        // This reads the attributes of the _niOdlT start tag itself. Because parseItem always
        // returns an entry, the list starts with one even when that tag has no matching
        // attributes.
        item = parseItem(parser);
        if (item != null)
            deviceList.addEntry(item);

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String name = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                if ("i".equals(name)) {
                    item = parseItem(parser);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Entries are added on the i end tag, so an i start tag followed by its end tag
                // contributes exactly one entry.
                if ("i".equals(name)) {
                    if (item != null)
                        deviceList.addEntry(item);
                } else if ("_niOdlT".equals(name)) {
                    done = true;
                }
            }
        }
        return deviceList;
    }

    private DeviceEntry parseItem(XmlPullParser parser) {
        DeviceEntry device = new DeviceEntry();

        DeviceInfoKey[] keys = DeviceInfoKey.values();
        for (DeviceInfoKey key : keys) {
            String value = parser.getAttributeValue("", key.getCode());
            // Whitespace-only values are dropped. Other values keep their surrounding spaces.
            if (value != null && value.trim().length() != 0) {
                // the description attribute is sent encoded and is decoded before storing
                if (key == DeviceInfoKey.niNewdescription) {
                    try {
                        // If decoding throws, value still holds the encoded text, and that text is
                        // stored. Decoded bytes become a String in the platform default charset.
                        byte[] b = Base64.decode(value);
                        value = new String(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                device.putValue(key.getCode(), value);

            }
        }

        return device;
    }

    @Override
    public XmlPacket parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parseElement(parser);
    }


}
