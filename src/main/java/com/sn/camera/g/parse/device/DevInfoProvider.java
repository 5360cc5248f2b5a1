/*
 * Turns the attributes of the current start tag into a DeviceInfoPacket, with one entry per
 * DeviceInfoField key that carries a non-blank value. It does not move the parser, so
 * IqPacketParser's loop handles any child and end tags that follow.
 */
package com.sn.camera.g.parse.device;

import com.sn.camera.xml.device.DeviceInfoField;
import com.sn.camera.xml.device.DeviceInfoPacket;
import com.sn.camera.xml.device.PacketParser;
import com.sn.camera.xml.device.XmlPacket;

import org.jivesoftware.smack.util.Base64;
import org.xmlpull.v1.XmlPullParser;

public class DevInfoProvider implements PacketParser {

    private DeviceInfoPacket parseElement(XmlPullParser parser) {
        return parseAttributes(parser);
    }

    private DeviceInfoPacket parseAttributes(XmlPullParser parser) {
        DeviceInfoPacket packet = new DeviceInfoPacket();

        DeviceInfoField[] fields = DeviceInfoField.values();
        for (DeviceInfoField f : fields) {
            String value = parser.getAttributeValue("", f.getKey());
            if (value != null && value.trim().length() != 0) {
                // the description attribute is sent encoded and is decoded before storing
                if (f == DeviceInfoField.gwNewdescription) {
                    try {
                        // On a decode failure the stack trace is printed and the still-encoded
                        // value is stored. The new String uses the platform default charset.
                        byte[] bytes = Base64.decode(value);
                        value = new String(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                packet.putValue(f.getKey(), value);
            }
        }
        return packet;
    }

    @Override
    public XmlPacket parse(XmlPullParser parser) {
        return parseElement(parser);
    }


}
