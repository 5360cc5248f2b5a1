/*
 * Reads the current start tag's attributes into a WanConfPacket, keyed by WanField, without moving
 * the parser.
 */
package com.sn.camera.g.parse.device;

import com.sn.camera.xml.device.PacketParser;
import com.sn.camera.xml.device.WanConfPacket;
import com.sn.camera.xml.device.WanField;
import com.sn.camera.xml.device.XmlPacket;

import org.xmlpull.v1.XmlPullParser;

public class WanConfProvider implements PacketParser {

    private WanConfPacket parseElement(XmlPullParser parser) {
        WanConfPacket packet = new WanConfPacket();
        WanField[] fields = WanField.values();
        for (WanField f : fields) {
            // Empty strings are skipped but whitespace-only ones are kept. Unlike SysInfoProvider,
            // this returns the packet even when no attribute matched, so an empty WanConfPacket
            // still reaches the bundle.
            if (parser.getAttributeValue("", f.getKey()) != null && parser.getAttributeValue("", f.getKey()).length() != 0) {
                packet.putAttribute(f.getKey(), parser.getAttributeValue("", f.getKey()));
            }
        }
        return packet;
    }

    @Override
    public XmlPacket parse(XmlPullParser parser) {
        return parseElement(parser);
    }


}
