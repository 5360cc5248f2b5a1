/*
 * Serializes camera settings into one XML element named _niDefT, whose attributes carry a column
 * list, extra named attributes, an optional operation code and the setting values. Callers fill
 * the message with setOperation and addItem, may reset the items with clearItems, and then call
 * toXml. toXml writes these parts in that fixed order through an XmlPullParser serializer into a
 * StringWriter. Each DeviceSettings contributes its values map directly, so its keys become XML
 * attribute names.
 */
package com.sn.camera.xml2;

import com.sn.camera.xml.device.XmlPacket;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DefenceMessage implements XmlPacket {

	/**
	 * Written as the root attribute "a" only when not null.
	 */
	private String operation = null;
	/**
	 * toXml casts each element to ParamKey, so any other type makes toXml return null.
	 */
	private List columns = new ArrayList();
	private Map attributes = new HashMap();
	/**
	 * Holds DeviceSettings objects, and their count chooses between the attribute layout and the
	 * child-element layout.
	 */
	private List items = new ArrayList();

	public List getItems() {
		return items;
	}

	public void addItem(DeviceSettings deviceSettings) {
		items.add(deviceSettings);
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void clearItems() {
		items.clear();
	}

	public String getTagName() {
		return "_niDefT";
	}

	@Override
	public String toXml() {
		StringBuilder buf = new StringBuilder();
		StringWriter stringWriter = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = factory.newSerializer();

			serializer.setOutput(stringWriter);
			serializer.startTag(null, getTagName());

			if (columns.size() > 0) {
				StringBuffer colums = new StringBuffer();
				for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
					ParamKey key = (ParamKey) iterator.next();
					colums.append(key.getCode()).append("&");

				}
				// Codes are joined with a trailing "&" that the substring removes; for example,
				// niDid and niAlarm give "Did&Ala".
				serializer.attribute(null, "col", colums.toString().substring(0, colums.length() - 1));
			}

			for (Iterator iterator = attributes.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				serializer.attribute(null, (String) entry.getKey(), (String) entry.getValue());
			}

			if (operation != null) {
				serializer.attribute(null, "a", operation);
			}

			// A single item is written as attributes of the root tag, several as <i> children
			if (items.size() == 1) {
				DeviceSettings settings = (DeviceSettings) items.get(0);
				for (Iterator iterator = settings.values.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					serializer.attribute(null, (String) entry.getKey(), (String) entry.getValue());
				}
			} else {
				// With no items this loop writes nothing, so only the root tag and its own
				// attributes are written.
				for (Iterator iterator = items.iterator(); iterator.hasNext();) {
					DeviceSettings settings = (DeviceSettings) iterator.next();
					serializer.startTag(null, "i");
					for (Iterator iterator2 = settings.values.entrySet().iterator(); iterator2.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator2.next();
						serializer.attribute(null, (String) entry.getKey(), (String) entry.getValue());

					}
					serializer.endTag(null, "i");
				}
			}

			serializer.endTag(null, getTagName());
			// startDocument is never called, so the result has no XML declaration.
			serializer.endDocument();
			stringWriter.flush();
			buf.append(stringWriter.toString());
			return buf.toString();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		} catch (IllegalStateException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (XmlPullParserException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
