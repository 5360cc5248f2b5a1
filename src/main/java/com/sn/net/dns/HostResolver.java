package com.sn.net.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.g.c;

/**
 * Resolves a host name into the list of its IP addresses.
 */
public class HostResolver {
	
	private static Map cache = new c(100, 10 * 60 * 1000);
	
	private static org.jivesoftware.smack.g.b.a defaultAddress = null;
	
	/**
	 * Entries carry the numeric address, so they are tagged with the ip code, not domain.
	 */
	public static List resolve(String host, int port) throws UnknownHostException {
		List addresses = new ArrayList();
		InetAddress[] resolveResult = java.net.InetAddress.getAllByName(host);
		if ((resolveResult != null) && (resolveResult.length > 0)) {
			for (int index = 0; index < resolveResult.length; index++) {
				java.net.InetAddress address = resolveResult[index];
				// One entry per address the lookup returns, each with the given port. Unresolvable
				// names throw UnknownHostException rather than returning an empty list.
				org.jivesoftware.smack.g.b.a nextAddress = new org.jivesoftware.smack.g.b.c(address.getHostAddress(), port,
						AddressType.ip.getCode(), 1);
				addresses.add(nextAddress);
			}
		}
		return addresses;
	}
}
