// Stand-in for the XMPP client library: the registry of iq and extension providers.
package org.jivesoftware.smack.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderManager {

	private static final ProviderManager instance = new ProviderManager();

	private final Map<String, Object> iqProviders = new ConcurrentHashMap<String, Object>();

	private final Map<String, Object> extensionProviders = new ConcurrentHashMap<String, Object>();

	private ProviderManager() {
	}

	public static ProviderManager getInstance() {
		return instance;
	}

	/** Registers an iq provider (an IQProvider) for the child element; a second one for the same key replaces it. */
	public void addIQProvider(String elementName, String namespace, Object provider) {
		iqProviders.put(key(elementName, namespace), provider);
	}

	/** Registers an extension provider (a PacketExtensionProvider); a second one for the same key replaces it. */
	public void addExtensionProvider(String elementName, String namespace, Object provider) {
		extensionProviders.put(key(elementName, namespace), provider);
	}

	public Object getIQProvider(String elementName, String namespace) {
		return iqProviders.get(key(elementName, namespace));
	}

	public Object getExtensionProvider(String elementName, String namespace) {
		return extensionProviders.get(key(elementName, namespace));
	}

	private static String key(String elementName, String namespace) {
		return elementName + " " + namespace;
	}
}
