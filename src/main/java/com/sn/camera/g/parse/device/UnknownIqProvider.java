/*
 * Fallback parser that IqPacketParser creates for element names it has no parser for. It leaves
 * the parser where it is and returns null, so the bundle gains nothing.
 */
package com.sn.camera.g.parse.device;

import com.sn.camera.xml.device.PacketParser;
import com.sn.camera.xml.device.XmlPacket;

import org.xmlpull.v1.XmlPullParser;

class UnknownIqProvider implements PacketParser {
    final IqPacketParser registry;

    UnknownIqProvider(IqPacketParser registry) {
        this.registry = registry;
    }

    @Override
    public XmlPacket parse(XmlPullParser parser) {

        return null;
    }
}
