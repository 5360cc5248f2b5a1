/*
 * Smack IQ provider that turns a q element into a PacketBundle. It dispatches each start tag, by
 * element name, to a PacketParser registered in the constructor. Any packet a parser returns is
 * added to the bundle. Names with no parser go to UnknownIqProvider, which adds nothing. Parsing
 * ends at the q end tag.
 */
package com.sn.camera.g.parse.device;

import com.sn.camera.utils.Logger;
import com.sn.camera.xmlparsers.NmaRequestProvider;
import com.sn.camera.g.parse.config.DefaultConfigProvider;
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

public class IqPacketParser implements IQProvider {
    private static String TAG = IqPacketParser.class.getCanonicalName();
    /**
     * Raw map from element name to one parser instance, reused for every IQ this provider parses.
     */
    private Map providers = new HashMap();

    public IqPacketParser() {
        this.providers.put("_gwSysinfo", new SysInfoProvider());
        this.providers.put("_gwDevinf", new DevInfoProvider());
        this.providers.put("_niNma", new NmaRequestProvider());
        this.providers.put("_niOdlT", new ItemListProvider());
        this.providers.put("_niDefT", new DefaultConfigProvider());
        this.providers.put("_gwWanConf", new WanConfProvider());
    }

    private PacketParser getProvider(String namespace) {
        PacketParser provider = (PacketParser) this.providers.get(namespace);
        if (provider == null) {
            Logger.logDebug(TAG, "unable to find the IQProvider of " + namespace);
            // A new placeholder is created on every miss. Its parse returns null, so the unknown
            // element adds nothing to the bundle.
            provider = new UnknownIqProvider(this);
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

            // Every start tag the loop meets is dispatched, nested ones included.
            // DefaultConfigProvider and ItemListProvider read up to their own end tags, so their i
            // children never reach this loop, while the attribute-only parsers leave any children
            // to it.
            if (eventType == XmlPullParser.START_TAG) {
                if (name != null) {
                    PacketParser provider = getProvider(name);
                    XmlPacket packet = provider.parse(parser);
                    if (packet != null)
                        bundle.addChildren(packet);
                }
            } else if (eventType == XmlPullParser.END_TAG && name.equals("q")) {
                done = true;
            }
        }
        return bundle;
    }

}
