// Stand-in for the XMPP client library: base of every stanza (iq, message, presence).
package org.jivesoftware.smack.c;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public abstract class k {

	private static final String ID_PREFIX = Long.toString(new Random().nextInt(Integer.MAX_VALUE), 36) + "-";

	private static final AtomicLong nextID = new AtomicLong();

	private String packetID;

	private String to;

	private String from;

	private w error;

	private final List<l> extensions = new CopyOnWriteArrayList<l>();

	public k() {
	}

	/** The stanza id; one is made up the first time it is asked for when none was set. */
	public synchronized String k() {
		if (packetID == null) {
			packetID = ID_PREFIX + nextID.getAndIncrement();
		}
		return packetID;
	}

	public synchronized void l(String packetID) {
		this.packetID = packetID;
	}

	/** Recipient. */
	public String l() {
		return to;
	}

	public void m(String to) {
		this.to = to;
	}

	/** Sender. */
	public String m() {
		return from;
	}

	public void n(String from) {
		this.from = from;
	}

	public w n() {
		return error;
	}

	public void a(w error) {
		this.error = error;
	}

	public Collection<l> o() {
		return Collections.unmodifiableList(extensions);
	}

	/** The first extension in the namespace, or null. */
	public l o(String namespace) {
		for (l extension : extensions) {
			if (namespace.equals(extension.b())) {
				return extension;
			}
		}
		return null;
	}

	public void addExtension(l extension) {
		extensions.add(extension);
	}

	/** Default namespace of the stanza; null for the stream's own. */
	public String a_() {
		return null;
	}

	/** The stanza as it goes on the stream. */
	public abstract String toXML();

	/** The id, to and from attributes, each with a leading space. */
	protected String attributesXML() {
		StringBuilder buf = new StringBuilder();
		buf.append(" id=\"").append(org.jivesoftware.smack.g.t.escapeForXML(k())).append("\"");
		if (to != null) {
			buf.append(" to=\"").append(org.jivesoftware.smack.g.t.escapeForXML(to)).append("\"");
		}
		if (from != null) {
			buf.append(" from=\"").append(org.jivesoftware.smack.g.t.escapeForXML(from)).append("\"");
		}
		return buf.toString();
	}

	protected String extensionsXML() {
		StringBuilder buf = new StringBuilder();
		for (l extension : extensions) {
			String xml = extension.c();
			if (xml != null) {
				buf.append(xml);
			}
		}
		return buf.toString();
	}
}
