package com.sn.camera.xml.device;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parsing errors are declared to propagate as IOException or XmlPullParserException, unlike toXml,
 * which catches its own.
 */
public interface PacketParser {
    /**
     * 解析XML包
     * 
     * @param parser
     * @return
     * @throws IOException
     * @throws XmlPullParserException
     */
    public XmlPacket parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
