/*
 * Fallback parser that IqPacketParserLite creates for any element other than _niOdlT. It leaves
 * the parser where it is and returns null, so nothing is added.
 */
package com.sn.camera.g.parse.device;

import com.sn.camera.xml.device.PacketParser;
import com.sn.camera.xml.device.XmlPacket;

import org.xmlpull.v1.XmlPullParser;

class UnknownLiteIqProvider implements PacketParser {
    final IqPacketParserLite registry;

    UnknownLiteIqProvider(IqPacketParserLite registry) {
        this.registry = registry;
    }

    @Override
    public XmlPacket parse(XmlPullParser parser) {

        return null;
    }
}
