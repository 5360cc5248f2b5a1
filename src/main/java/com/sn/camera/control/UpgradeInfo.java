package com.sn.camera.control;

/**
 * An update notice: the five strings of the stored NEW_VERSION_INFO_AUTO_TRUE JSON.
 */
public class UpgradeInfo {
	public String title;
	public String description;
	public String uri;
	public String version;
	public String auto;

	public UpgradeInfo(String title, String description, String uri, String version, String auto) {
		this.title = title;
		this.description = description;
		this.uri = uri;
		this.version = version;
		this.auto = auto;
	}
}
