// Stand-in for the XMPP client library: packet collector, queues the incoming packets its filter accepts.
package org.jivesoftware.smack;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class m {

	/** Past this many unread packets the oldest is dropped. */
	private static final int MAX_QUEUED = 5000;

	private final ak connection;

	private final org.jivesoftware.smack.b.c filter;

	private final BlockingQueue<org.jivesoftware.smack.c.k> queue = new ArrayBlockingQueue<org.jivesoftware.smack.c.k>(MAX_QUEUED);

	m(ak connection, org.jivesoftware.smack.b.c filter) {
		this.connection = connection;
		this.filter = filter;
	}

	/** The next packet, waiting up to timeout ms; null when none came. */
	public org.jivesoftware.smack.c.k a(long timeout) {
		try {
			return queue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** Stops collecting. */
	public void a() {
		connection.removeCollector(this);
	}

	void processPacket(org.jivesoftware.smack.c.k packet) {
		if (filter == null || filter.accept(packet)) {
			while (!queue.offer(packet)) {
				queue.poll();
			}
		}
	}
}
