// Stand-in for the XMPP client library: map that keeps at most maxSize entries, each for maxLifetime ms.
package org.jivesoftware.smack.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Cache extends LinkedHashMap<Object, Object> {

	private final int maxSize;

	private final long maxLifetime;

	private final Map<Object, Long> addedAt = new HashMap<Object, Long>();

	/**
	 * Here -1 for either limit drops every entry; Smack reads -1 as no limit.
	 */
	public Cache(int maxSize, long maxLifetime) {
		super(16, 0.75f, true);
		this.maxSize = maxSize;
		this.maxLifetime = maxLifetime;
	}

	@Override
	public synchronized Object put(Object key, Object value) {
		addedAt.put(key, System.currentTimeMillis());
		return super.put(key, value);
	}

	@Override
	public synchronized Object get(Object key) {
		Long time = addedAt.get(key);
		if (time != null && System.currentTimeMillis() - time > maxLifetime) {
			remove(key);
			addedAt.remove(key);
			return null;
		}
		return super.get(key);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
		if (size() > maxSize) {
			addedAt.remove(eldest.getKey());
			return true;
		}
		return false;
	}
}
