package com.sn.camera.xml2;

import java.util.HashMap;
import java.util.Map;

/**
 * One device of an _niOdlT list, mapping DeviceInfoKey codes to string values. DeviceListMessage
 * writes the values directly as attributes of an i element.
 */
public class DeviceEntry {

	Map<String, String> values = new HashMap<>();

	public void putValue(String key, String value) {
		values.put(key, value);
	}
}
