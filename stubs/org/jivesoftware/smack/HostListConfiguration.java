// Stand-in for the XMPP client library: configuration built from a list of "host:port" entries.
package org.jivesoftware.smack;

import org.jivesoftware.smack.util.dns.TypedHostEntry;

import java.util.ArrayList;
import java.util.List;

public class HostListConfiguration extends ConnectionConfiguration {

	private static final String IPV4 = "\\d{1,3}(\\.\\d{1,3}){3}";

	/**
	 * Entries are tried in the given order. A numeric host is an ip entry (type 1), any other a
	 * domain entry (type 0); an entry without a port gets the XMPP client port 5222.
	 */
	public HostListConfiguration(String serviceName, String... hostPorts) {
		super(serviceName, parse(hostPorts));
	}

	private static List<TypedHostEntry> parse(String... hostPorts) {
		List<TypedHostEntry> hosts = new ArrayList<TypedHostEntry>();
		for (String entry : hostPorts) {
			int colon = entry.lastIndexOf(':');
			String host = colon < 0 ? entry : entry.substring(0, colon);
			int port = colon < 0 ? 5222 : Integer.parseInt(entry.substring(colon + 1).trim());
			hosts.add(new TypedHostEntry(host, port, host.matches(IPV4) ? 1 : 0, 0));
		}
		return hosts;
	}

	/** This library speaks plain TCP only, so no mode makes it negotiate TLS. */
	public void setSecurityMode(SecurityMode mode) {
	}

	// The app switches five optional features off with the setters below; this library has none
	// of those features, so they change nothing.

	public void b(boolean enabled) {
	}

	public void c(boolean enabled) {
	}

	public void d(boolean enabled) {
	}

	public void e(boolean enabled) {
	}

	public void f(boolean enabled) {
	}
}
