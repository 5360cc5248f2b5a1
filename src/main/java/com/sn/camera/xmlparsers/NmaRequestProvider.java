package com.sn.camera.xmlparsers;

import com.sn.camera.xml.NmaRequest;
import com.sn.camera.xml.device.PacketParser;
import com.sn.camera.xml.device.XmlPacket;

import org.xmlpull.v1.XmlPullParser;

public class NmaRequestProvider implements PacketParser {

	/**
	 * Returns a fresh NmaRequest without reading or advancing the parser.
	 */
	private NmaRequest parseNmaRequest(XmlPullParser parser) {
		return new NmaRequest();
	}

	public XmlPacket parse(XmlPullParser parser) {
		return parseNmaRequest(parser);
	}

}
