/*
 * Builds a DefenceMessage from the _niDefT element that IqPacketParser hands over. The element's
 * own attributes become the first DeviceSettings, and each nested i element adds one more. The
 * parser is advanced until the _niDefT end tag. Only attributes whose names match a ParamKey code
 * are kept.
 */
package com.sn.camera.g.parse.config;

import com.sn.camera.xml2.DefenceMessage;
import com.sn.camera.xml2.DeviceSettings;
import com.sn.camera.xml2.ParamKey;
import com.sn.camera.xml.device.PacketParser;
import com.sn.camera.xml.device.XmlPacket;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DefaultConfigProvider implements PacketParser {

    private DefenceMessage parseElement(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        DefenceMessage defence = new DefenceMessage();

        DeviceSettings item = null;
        // The parser still sits on the _niDefT start tag, so this reads that element's own
        // attributes. parseItem never returns null, so an empty DeviceSettings is added even when
        // no attribute matches.
        item = parseItem(parser);
        if (item != null)
            defence.addItem(item);

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String name = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                if ("i".equals(name)) {
                    item = parseItem(parser);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // An item is added at the i end tag, not at its start tag. For an _niDefT holding
                // two i children, the message ends with three items: the outer one, then each i in
                // document order.
                if ("i".equals(name)) {
                    if (item != null)
                        defence.addItem(item);
                } else if ("_niDefT".equals(name)) {
                    // Stopping here leaves the parser on the _niDefT end tag, where
                    // IqPacketParser's loop picks up again.
                    done = true;
                }
            }
        }

        return defence;
    }

    private DeviceSettings parseItem(XmlPullParser parser) {
        DeviceSettings device = new DeviceSettings();

        ParamKey[] keys = ParamKey.values();
        for (ParamKey key : keys) {
            String value = parser.getAttributeValue("", key.getCode());
            // Values that are only whitespace are skipped, but kept values are stored untrimmed: "
            // 5 " is stored as " 5 ".
            if (value != null && value.trim().length() != 0) {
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
