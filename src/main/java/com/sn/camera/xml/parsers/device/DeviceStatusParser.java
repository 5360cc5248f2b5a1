package com.sn.camera.xml.parsers.device;

import java.io.IOException;

import com.sn.camera.task.message.core.MemberRequest;
import com.sn.camera.task.message.core.MucxElement;
import com.sn.camera.task.message.core.MemberResponse;
import com.sn.camera.xml.device.ActionKind;
import com.sn.camera.xml.device.GrantResult;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a member request or response of a device:<br/>
 * {@code <e xmlns="ne:mucx"><response nid="..." tp="1" res="1" na="..." /></e>} gives a
 * MemberResponse,<br/>
 * {@code <e xmlns="ne:mucx"><request nid="..." tp="2" /></e>} gives a MemberRequest.<br/>
 * tp is an ActionKind code and res a grant code as GrantPacket writes them.
 */
public class DeviceStatusParser implements PacketExtensionProvider {

	/**
	 * Reads until the closing e tag. The last request or response wins; with neither, the
	 * MucxElement holds no message.
	 */
	public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
		MucxElement element = new MucxElement();
		boolean done = false;

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("response")) {
					MemberResponse response = new MemberResponse();
					response.setFrom(parser.getAttributeValue(null, "nid"));
					response.setAction(parseAction(parser.getAttributeValue(null, "tp")));
					response.setResult(parseResult(parser.getAttributeValue(null, "res")));
					response.setNick(parser.getAttributeValue(null, "na"));
					element.setMessage(response);
				} else if (parser.getName().equals("request")) {
					MemberRequest request = new MemberRequest();
					request.setFrom(parser.getAttributeValue(null, "nid"));
					request.setAction(parseAction(parser.getAttributeValue(null, "tp")));
					element.setMessage(request);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("e")) {
					done = true;
				}
			}
		}
		return element;
	}

	/**
	 * Unknown or missing codes give null.
	 */
	private ActionKind parseAction(String code) {
		for (ActionKind kind : ActionKind.values()) {
			if (kind.getCode().equals(code)) {
				return kind;
			}
		}
		return null;
	}

	/**
	 * res 1 is allow, 0 notAllow and 2 running; anything else gives null.
	 */
	private GrantResult parseResult(String code) {
		if ("1".equals(code)) {
			return GrantResult.allow;
		} else if ("0".equals(code)) {
			return GrantResult.notAllow;
		} else if ("2".equals(code)) {
			return GrantResult.running;
		}
		return null;
	}
}
