// Stand-in for the XMPP client library: service name and the hosts to try, in order.
package org.jivesoftware.smack;

import java.util.List;

public class ConnectionConfiguration {

	private final String serviceName;

	private final List<org.jivesoftware.smack.g.b.c> hosts;

	protected ConnectionConfiguration(String serviceName, List<org.jivesoftware.smack.g.b.c> hosts) {
		this.serviceName = serviceName;
		this.hosts = hosts;
	}

	public String getServiceName() {
		return serviceName;
	}

	public List<org.jivesoftware.smack.g.b.c> getHosts() {
		return hosts;
	}
}
