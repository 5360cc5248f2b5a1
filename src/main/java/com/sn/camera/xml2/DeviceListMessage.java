/*
 * Builds the _niOdlT XML message that lists devices, with one <i> child per device whose
 * attributes are keyed by DeviceInfoKey codes. addDevice converts an UpdateInfo into a DeviceEntry
 * and writes each string field only when it is not null. It always writes the device type, the
 * new-version flag and a state, and it Base64-encodes the new description. addEntry appends a
 * prepared entry as it is. toXml then writes an optional op attribute, an optional "&"-joined
 * column list and every entry in insertion order, and it returns null if serialization throws.
 */
package com.sn.camera.xml2;

import com.sn.camera.model.UpdateInfo;
import com.sn.camera.model.TransferState;
import com.sn.camera.xml.device.ListOperation;
import com.sn.camera.xml.device.XmlPacket;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.Base64;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DeviceListMessage implements XmlPacket {

	/**
	 * Must hold DeviceInfoKey values, which toXml casts and joins into the col attribute.
	 */
	private List columns = new ArrayList();
	/**
	 * Written as the op attribute through its toString when not null.
	 */
	private ListOperation operation = null;
	/**
	 * Holds DeviceEntry objects in insertion order, and each one becomes one <i> element.
	 */
	private List devices = new ArrayList();

	public void clearDevices() {
		devices.clear();
	}

	public void addDevice(UpdateInfo deviceInfo) {
		DeviceEntry entry = new DeviceEntry();
		// The device type is written as a decimal string, so 0 still produces "0".
		entry.putValue(DeviceInfoKey.niDeviceType.getCode(), "" + deviceInfo.deviceType);
		if (deviceInfo.deviceTypeName != null) {
			entry.putValue(DeviceInfoKey.niDeviceTypeName.getCode(), deviceInfo.deviceTypeName);
		}

		if (deviceInfo.did != null) {
			entry.putValue(DeviceInfoKey.niDid.getCode(), deviceInfo.did);
		}

		if (deviceInfo.hardwareVersion != null) {
			entry.putValue(DeviceInfoKey.niHardwareVersion.getCode(), deviceInfo.hardwareVersion);
		}

		if (deviceInfo.ipAddress != null) {
			entry.putValue(DeviceInfoKey.niIPAddress.getCode(), deviceInfo.ipAddress);
		}

		if (deviceInfo.mac != null) {
			entry.putValue(DeviceInfoKey.niMac.getCode(), deviceInfo.mac);
		}

		if (deviceInfo.name != null) {
			entry.putValue(DeviceInfoKey.niName.getCode(), deviceInfo.name);
		}

		if (deviceInfo.newDescription != null) {

			// The description is turned into bytes with the platform default charset and stored as
			// Base64 text.
			entry.putValue(DeviceInfoKey.niNewdescription.getCode(), Base64.encodeBytes(deviceInfo.newDescription.getBytes()));
		}

		if (deviceInfo.newVersion != null) {
			entry.putValue(DeviceInfoKey.niNewVersion.getCode(), deviceInfo.newVersion);
		}

		if (deviceInfo.softwareVersion != null) {
			entry.putValue(DeviceInfoKey.niSoftwareVersion.getCode(), deviceInfo.softwareVersion);
		}

		// A hasNewVersion value of true is written as "1", and false as "0".
		entry.putValue(DeviceInfoKey.niHasNewVersion.getCode(), deviceInfo.hasNewVersion ? "1" : "0");

		// A null state falls back to TransferState.down, so every entry built here carries
		// niState.
		if (deviceInfo.state != null) {
			entry.putValue(DeviceInfoKey.niState.getCode(), "" + deviceInfo.state.getCode());
		} else {
			entry.putValue(DeviceInfoKey.niState.getCode(), "" + TransferState.down.getCode());
		}
		// subDid is stored under the nexhomeID code "Nid", separate from niDid.
		if (deviceInfo.subDid != null) {
			entry.putValue(DeviceInfoKey.nexhomeID.getCode(), deviceInfo.subDid);

		}

		addEntry(entry);
	}

	public void addEntry(DeviceEntry deviceEntry) {
		devices.add(deviceEntry);
	}

	public List getDevices() {
		return devices;
	}

	public String getTagName() {
		return "_niOdlT";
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
			if (operation != null) {
				serializer.attribute(null, "op", operation.toString());
			}

			if (columns.size() > 0) {
				StringBuffer colums = new StringBuffer();
				for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
					DeviceInfoKey key = (DeviceInfoKey) iterator.next();
					colums.append(key.getCode()).append("&");

				}
				// For example, niDid and niMac give "Did&Mac"; the substring drops the trailing
				// "&".
				serializer.attribute(null, "col", colums.toString().substring(0, colums.length() - 1));
			}

			// With no devices, the root tag is written with its attributes and no children.
			for (Iterator iterator = devices.iterator(); iterator.hasNext();) {
				DeviceEntry entry = (DeviceEntry) iterator.next();
				serializer.startTag(null, "i");
				for (Iterator iterator2 = entry.values.entrySet().iterator(); iterator2.hasNext();) {
					Map.Entry value = (Map.Entry) iterator2.next();
					serializer.attribute(null, (String) value.getKey(), (String) value.getValue());
				}

				serializer.endTag(null, "i");
			}
			serializer.endTag(null, getTagName());
			// No startDocument call comes before this, so no XML declaration is written.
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
