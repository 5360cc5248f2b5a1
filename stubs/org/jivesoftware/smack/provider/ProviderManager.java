// Stand-in for the XMPP client library: the provider registry under its plain name.
package org.jivesoftware.smack.provider;

public class ProviderManager extends org.jivesoftware.smack.d.c {

	private static final ProviderManager instance = new ProviderManager();

	private ProviderManager() {
	}

	public static ProviderManager getInstance() {
		return instance;
	}

	public void addIQProvider(String elementName, String namespace, Object provider) {
		a(elementName, namespace, provider);
	}
}
