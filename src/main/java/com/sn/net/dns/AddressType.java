/*
 * Tags an address kind with a numeric code: domain is 0, ip is 1.
 */
package com.sn.net.dns;

public enum AddressType {
	domain(0), ip(1);
	final int code;

	AddressType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
