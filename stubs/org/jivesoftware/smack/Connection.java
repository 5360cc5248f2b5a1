// Stand-in for the XMPP client library: connection base; keeps the listeners and collectors and hands them incoming packets.
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.dns.HostAddress;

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

public abstract class Connection {

	private final List<PacketCollector> collectors = new CopyOnWriteArrayList<PacketCollector>();

	/** Keyed by the listener itself: adding a listener again replaces its filter. */
	private final Map<PacketListener, PacketFilter> listeners = new LinkedHashMap<PacketListener, PacketFilter>();

	protected final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<ConnectionListener>();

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

	protected Connection() {
		listenerExecutor.allowCoreThreadTimeOut(true);
	}

	/** Sends the packet; IllegalStateException when not connected. */
	public abstract void sendPacket(Packet packet);

	/** The full JID bound at login, or null. */
	public abstract String getUser();

	public abstract boolean isConnected();

	public abstract boolean isAuthenticated();

	/** The hosts of this connection ({@link org.jivesoftware.smack.util.dns.HostAddress} entries). */
	public abstract List<HostAddress> getHostList();

	/** Disconnects after telling the server this side goes unavailable. */
	public abstract void disconnectGracefully();

	/** Drops the connection at once, sending nothing. */
	public abstract void disconnectNow();

	public abstract void disconnect();

	/** Collects the incoming packets the filter accepts, from now on. */
	public PacketCollector createPacketCollector(PacketFilter filter) {
		PacketCollector collector = new PacketCollector(this, filter);
		collectors.add(collector);
		return collector;
	}

	void removeCollector(PacketCollector collector) {
		collectors.remove(collector);
	}

	/** Listens for the incoming packets the filter accepts; kept across connect and disconnect. */
	public void addPacketListener(PacketListener listener, PacketFilter filter) {
		synchronized (listeners) {
			listeners.put(listener, filter);
		}
	}

	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/** Hands an incoming packet to the collectors, then to the listeners. */
	protected void processPacket(final Packet packet) {
		for (PacketCollector collector : collectors) {
			collector.processPacket(packet);
		}
		final Map<PacketListener, PacketFilter> targets;
		synchronized (listeners) {
			targets = new LinkedHashMap<PacketListener, PacketFilter>(listeners);
		}
		listenerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				for (Map.Entry<PacketListener, PacketFilter> target : targets.entrySet()) {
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
