/*
 * Reduced IQ provider with the same loop as IqPacketParser, but only the _niOdlT parser is
 * registered. The bundle it returns can therefore hold only DeviceListMessage children, and every
 * other element is logged and skipped.
 */
package com.sn.camera.g.parse.device;

import com.sn.camera.utils.Logger;
import com.sn.camera.g.parse.config.ItemListProvider;
import com.sn.camera.xml.device.PacketBundle;
import com.sn.camera.xml.device.PacketParser;
import com.sn.camera.xml.device.XmlPacket;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IqPacketParserLite implements IQProvider {
    private static String TAG = IqPacketParserLite.class.getCanonicalName();
    private Map providers = new HashMap();

    public IqPacketParserLite() {
        this.providers.put("_niOdlT", new ItemListProvider());
    }

    private PacketParser getProvider(String namespace) {
        PacketParser provider = (PacketParser) this.providers.get(namespace);
        if (provider == null) {
            Logger.logDebug(TAG, "unable to find the IQProvider of " + namespace);
            // Each miss logs at debug level and creates a new UnknownLiteIqProvider, whose null
            // result keeps the element out of the bundle.
            provider = new UnknownLiteIqProvider(this);
        }
        return provider;
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        PacketBundle bundle = new PacketBundle();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            String name = parser.getName();

            // A _niOdlT start tag hands the parser to ItemListProvider, which returns on the
            // matching end tag, so its i children are never dispatched here.
            if (eventType == XmlPullParser.START_TAG) {
                if (name != null) {
                    PacketParser provider = getProvider(name);
                    XmlPacket packet = provider.parse(parser);
                    if (packet != null)
                        bundle.addChildren(packet);
                }
            } else if (eventType == XmlPullParser.END_TAG && name.equals("q")) {
                // Only the q end tag stops parsing. Other end tags pass through.
                done = true;
            }
        }
        return bundle;
    }

}
