package com.sn.api.model;

/**
 * The device's brand, OS, id and MAC address, sent with the login.
 */
public class DeviceDescriptor {

	private String brand;
	private String osVersion;
	private String deviceId;
	private String macAddress;

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * A null source copies nothing.
	 */
	public void copyFrom(DeviceDescriptor other) {
		if (other == null) {
			return;
		}
		brand = other.brand;
		osVersion = other.osVersion;
		deviceId = other.deviceId;
		macAddress = other.macAddress;
	}
}
