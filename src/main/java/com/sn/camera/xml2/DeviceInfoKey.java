/*
 * Maps each device-information field to the short attribute name used in device list XML;
 * DeviceListMessage writes the getCode values as attribute keys and joins them for its column
 * list.
 */
package com.sn.camera.xml2;

public enum DeviceInfoKey {

	niDid("Did"), niMac("Mac"), niName("Name"), niDeviceType("Dtype"), niDeviceTypeName("Tname"), niSoftwareVersion(
			"Sver"), niHardwareVersion("Hver"), niIPAddress("Ip"), niIsSubDevice("IsSub"), niSharedKey(
					"SKey"), niWifiParamSynced("Synced"), niState("State"), niHasNewVersion("Hasnv"), niNewVersion(
							"Nver"), niNewdescription("Ndesc"), niNewupgraderesult("Upres"), niShared(
									"Share"), niConnUserNum("UNum"), niDefence("Def"), niRecord("Rec"), niAuto(
											"Auto"), nexhomeID("Nid"), niNotify("Nfy");

	private final String code;

	private DeviceInfoKey(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
