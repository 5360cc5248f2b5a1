/*
 * Turns a host name into host entries by asking the platform resolver for all of its addresses and
 * wrapping each one with the caller's port and the ip address type code.
 */
package com.sn.net.dns;

import org.jivesoftware.smack.util.Cache;
import org.jivesoftware.smack.util.dns.HostEntry;
import org.jivesoftware.smack.util.dns.TypedHostEntry;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Resolves a host name into the list of its IP addresses.
 */
public class HostResolver {
	
	private static Map cache = new Cache(100, 10 * 60 * 1000);
	
	private static HostEntry defaultAddress = null;
	
	/**
	 * Returns one entry per resolved address, in resolver order, each tagged with the code of
	 * AddressType.ip. An empty list results when no addresses come back, and a name that cannot be
	 * resolved throws UnknownHostException.
	 */
	public static List resolve(String host, int port) throws UnknownHostException {
		List addresses = new ArrayList();
		InetAddress[] resolveResult = java.net.InetAddress.getAllByName(host);
		if ((resolveResult != null) && (resolveResult.length > 0)) {
			for (int index = 0; index < resolveResult.length; index++) {
				java.net.InetAddress address = resolveResult[index];
				HostEntry nextAddress = new TypedHostEntry(address.getHostAddress(), port,
						AddressType.ip.getCode(), 1);
				addresses.add(nextAddress);
			}
		}
		return addresses;
	}
}
