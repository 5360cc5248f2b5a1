/*
 * Holds the device fields of one roster entry and orders entries by comparing all fields as one
 * joined string. It renders a subset of the fields as a query string.
 */
package com.sn.camera.model;

import com.sn.camera.utils.Logger;

/**
 * Roster entity.
 */
public class RosterEntry implements Comparable {

	public String nid;
	public String did;
	public String nick;
	public int type = 31;
	public String deviceType;
	public String os;
	public int subscription  = 0;
	public String manufacture;
	public String version;
	public int newFlag = 0;
	
	public String language;
	public String hardwareVersion;
	public String newDescription;
	public String newVersion;
	
	public int compareRoster(RosterEntry entry) {
		// A null argument returns -1, so this entry orders before it.
		if(entry==null) return -1;
		// Fields are joined in a fixed order with no separator; null fields become "null" and ints
		// become their decimals, so the comparison is over the joined text, not field by field.
		String s1 = nid + did + nick + type + deviceType + os + subscription + manufacture + language + hardwareVersion
				+ version + newFlag + newDescription + newVersion;
		String s2 = entry.nid + entry.did + entry.nick + entry.type + entry.deviceType + entry.os + entry.subscription
				+ entry.manufacture + entry.language + entry.hardwareVersion + entry.version + entry.newFlag
				+ entry.newDescription + entry.newVersion;
		Logger.logDebug(logTag, "old roster : " + s1);
		Logger.logDebug(logTag, "new roster : " + s2);
		// Case is ignored, so entries that differ only in letter case compare as 0.
		return s1.compareToIgnoreCase(s2);
	}
	private static final String logTag = RosterEntry.class.getCanonicalName();
	@Override
	public int compareTo(Object another) {
		// A non-RosterEntry argument throws ClassCastException; null is passed through and gives
		// -1.
		return compareRoster((RosterEntry)another);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Query-string style, for example did=a&nid=b&type=31&...; os, manufacture, subscription,
		// language and the other device fields are left out.
		sb.append("did=").append(did)
		  .append("&nid=").append(nid)
		  .append("&type=").append(type)
		  .append("&mode=").append(deviceType)
		  .append("&version=").append(version)
		  .append("&nick=").append(nick)
		  .append("&isNew=").append(newFlag);
		return sb.toString();
	}
}
