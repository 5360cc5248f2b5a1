package com.sn.camera.xmlparsers;

import com.sn.camera.xml.DeviceItem;
import com.sn.camera.xml.device.PacketParser;
import com.sn.camera.xml.device.XmlPacket;

import org.xmlpull.v1.XmlPullParser;

public class EmptyResultProvider implements PacketParser {

	/**
	 * Returns a fresh DeviceItem without reading or advancing the parser.
	 */
	private DeviceItem parseEmptyResult(XmlPullParser parser) {
		return new DeviceItem();
	}

	public XmlPacket parse(XmlPullParser parser) {
		return parseEmptyResult(parser);
	}

}
