package com.sn.camera.xml.parsers.live;

import java.io.IOException;

import com.sn.camera.http.live.LiveParam;
import com.sn.camera.model.LiveStream;
import com.sn.camera.task.message.roster.LiveStreamElement;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a live state change:<br/>
 * {@code <e xmlns="ne:m-rs"><live liveid="..." dnid="..." rsid="..." state="2" title="..." liveurl="..." ratio="..." livetype="1" map="..." /></e>}<br/>
 * Attribute names are the LiveParam names; the child's own name is not checked.
 */
public class LiveStateParser implements PacketExtensionProvider {

	/**
	 * Reads until the closing e tag; each child's attributes are applied in turn to one LiveStream,
	 * through LiveStream.fromJson for the names it knows. Absent attributes keep the current value.
	 */
	public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException, JSONException {
		LiveStreamElement element = new LiveStreamElement();
		LiveStream stream = new LiveStream();
		boolean done = false;

		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				JSONObject json = new JSONObject();
				for (LiveParam param : LiveParam.values()) {
					String value = parser.getAttributeValue(null, param.getValue());
					if (value != null) {
						json.put(param.getValue(), value);
					}
				}
				stream.fromJson(json);
				if (json.has(LiveParam.dnid.getValue()))
					stream.setDnid(json.getString(LiveParam.dnid.getValue()));
				if (json.has(LiveParam.ratio.getValue()))
					stream.setRatio(json.getString(LiveParam.ratio.getValue()));
				if (json.has(LiveParam.map.getValue()))
					stream.setMap(json.getString(LiveParam.map.getValue()));
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("e")) {
					done = true;
				}
			}
		}
		element.setLiveStream(stream);
		return element;
	}
}
