// Stand-in for the XMPP client library: packet collector, queues the incoming packets its filter accepts.
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class PacketCollector {

	/** Past this many unread packets the oldest is dropped. */
	private static final int MAX_QUEUED = 5000;

	private final Connection connection;

	private final PacketFilter filter;

	private final BlockingQueue<Packet> queue = new ArrayBlockingQueue<Packet>(MAX_QUEUED);

	PacketCollector(Connection connection, PacketFilter filter) {
		this.connection = connection;
		this.filter = filter;
	}

	/** The next packet, waiting up to timeout ms; null when none came. */
	public Packet nextResult(long timeout) {
		try {
			return queue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** Stops collecting. */
	public void cancel() {
		connection.removeCollector(this);
	}

	void processPacket(Packet packet) {
		if (filter == null || filter.accept(packet)) {
			while (!queue.offer(packet)) {
				queue.poll();
			}
		}
	}
}
