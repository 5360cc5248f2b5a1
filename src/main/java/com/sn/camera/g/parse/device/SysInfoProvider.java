/*
 * Builds a SysInfoPacket from the attributes of the current start tag, keyed by SysInfoField,
 * without advancing the parser. It returns null when no field is present, so IqPacketParser then
 * adds nothing.
 */
package com.sn.camera.g.parse.device;

import com.sn.camera.xml.device.PacketParser;
import com.sn.camera.xml.device.SysInfoField;
import com.sn.camera.xml.device.SysInfoPacket;
import com.sn.camera.xml.device.XmlPacket;

import org.xmlpull.v1.XmlPullParser;

public class SysInfoProvider implements PacketParser {

    private SysInfoPacket parseElement(XmlPullParser parser) {
        return parseAttributes(parser);
    }

    private SysInfoPacket parseAttributes(XmlPullParser parser) {
        SysInfoPacket packet = new SysInfoPacket();
        boolean reject = true;
        SysInfoField[] fields = SysInfoField.values();
        for (SysInfoField f : fields) {
            // Only the empty string is rejected here, so whitespace-only values are kept, unlike
            // in DevInfoProvider.
            if (parser.getAttributeValue("", f.getKey()) != null && parser.getAttributeValue("", f.getKey()).length() != 0) {
                packet.putAttribute(f.getKey(), parser.getAttributeValue("", f.getKey()));
                reject = false;

            }
        }
        // no known attribute present: nothing to report
        return reject ? null : packet;
    }

    @Override
    public XmlPacket parse(XmlPullParser parser) {
        return parseElement(parser);
    }


}
