// Stand-in for the XMPP client library: connection base; keeps the listeners and collectors and hands them incoming packets.
package org.jivesoftware.smack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ak {

	private final List<m> collectors = new CopyOnWriteArrayList<m>();

	/** Keyed by the listener itself: adding a listener again replaces its filter. */
	private final Map<o, org.jivesoftware.smack.b.c> listeners = new LinkedHashMap<o, org.jivesoftware.smack.b.c>();

	protected final Set<k> connectionListeners = new CopyOnWriteArraySet<k>();

	/** Listeners run one at a time, in arrival order, off the thread that reads the stream. */
	private final ThreadPoolExecutor listenerExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, "Smack Listener Processor");
					thread.setDaemon(true);
					return thread;
				}
			});

	protected ak() {
		listenerExecutor.allowCoreThreadTimeOut(true);
	}

	/** Sends the packet; IllegalStateException when not connected. */
	public abstract void a(org.jivesoftware.smack.c.k packet);

	/** The full JID bound at login, or null. */
	public abstract String p();

	public abstract boolean f();

	public abstract boolean g();

	/** The hosts of this connection ({@link org.jivesoftware.smack.g.b.b} entries). */
	public abstract List<org.jivesoftware.smack.g.b.b> B();

	/** Disconnects after telling the server this side goes unavailable. */
	public abstract void A();

	/** Drops the connection at once, sending nothing. */
	public abstract void k();

	public abstract void disconnect();

	/** Collects the incoming packets the filter accepts, from now on. */
	public m a(org.jivesoftware.smack.b.c filter) {
		m collector = new m(this, filter);
		collectors.add(collector);
		return collector;
	}

	void removeCollector(m collector) {
		collectors.remove(collector);
	}

	/** Listens for the incoming packets the filter accepts; kept across connect and disconnect. */
	public void a(o listener, org.jivesoftware.smack.b.c filter) {
		synchronized (listeners) {
			listeners.put(listener, filter);
		}
	}

	public void a(k listener) {
		connectionListeners.add(listener);
	}

	/** Hands an incoming packet to the collectors, then to the listeners. */
	protected void processPacket(final org.jivesoftware.smack.c.k packet) {
		for (m collector : collectors) {
			collector.processPacket(packet);
		}
		final Map<o, org.jivesoftware.smack.b.c> targets;
		synchronized (listeners) {
			targets = new LinkedHashMap<o, org.jivesoftware.smack.b.c>(listeners);
		}
		listenerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				for (Map.Entry<o, org.jivesoftware.smack.b.c> target : targets.entrySet()) {
					try {
						if (target.getValue() == null || target.getValue().accept(packet)) {
							target.getKey().processPacket(packet);
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
