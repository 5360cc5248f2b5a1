package com.sn.camera.xml2;

import java.util.HashMap;
import java.util.Map;

/**
 * One device of an _niOdlT list, mapping DeviceInfoKey codes to string values. DeviceListMessage
 * writes the values directly as attributes of an i element.
 */
public class DeviceEntry {

	Map<String, String> values = new HashMap<>();

	/**
	 * A null value is left out, as an absent attribute.
	 */
	public void putValue(String key, String value) {
		if (value != null)
			values.put(key, value);
	}
}
