// Stand-in for the XMPP client library: service name and the hosts to try, in order.
package org.jivesoftware.smack;

import org.jivesoftware.smack.util.dns.TypedHostEntry;

import java.util.List;

public class ConnectionConfiguration {

	private final String serviceName;

	private final List<TypedHostEntry> hosts;

	protected ConnectionConfiguration(String serviceName, List<TypedHostEntry> hosts) {
		this.serviceName = serviceName;
		this.hosts = hosts;
	}

	public String getServiceName() {
		return serviceName;
	}

	public List<TypedHostEntry> getHosts() {
		return hosts;
	}

	/** Security mode of a connection configuration. */
	public enum SecurityMode {
		required, enabled, disabled
	}
}
