// Stand-in for the XMPP client library: base of every stanza (iq, message, presence).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Packet {

	private static final String ID_PREFIX = Long.toString(new Random().nextInt(Integer.MAX_VALUE), 36) + "-";

	private static final AtomicLong nextID = new AtomicLong();

	private String packetID;

	private String to;

	private String from;

	private XMPPError error;

	private final List<PacketExtension> extensions = new CopyOnWriteArrayList<PacketExtension>();

	public Packet() {
	}

	/** The stanza id; one is made up the first time it is asked for when none was set. */
	public synchronized String getPacketID() {
		if (packetID == null) {
			packetID = ID_PREFIX + nextID.getAndIncrement();
		}
		return packetID;
	}

	public synchronized void setPacketID(String packetID) {
		this.packetID = packetID;
	}

	/** Recipient. */
	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/** Sender. */
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public XMPPError getError() {
		return error;
	}

	public void setError(XMPPError error) {
		this.error = error;
	}

	public Collection<PacketExtension> getExtensions() {
		return Collections.unmodifiableList(extensions);
	}

	/** The first extension in the namespace, or null. */
	public PacketExtension getExtension(String namespace) {
		for (PacketExtension extension : extensions) {
			if (namespace.equals(extension.getNamespace())) {
				return extension;
			}
		}
		return null;
	}

	public void addExtension(PacketExtension extension) {
		extensions.add(extension);
	}

	/** Default namespace of the stanza; null for the stream's own. */
	public String getXmlns() {
		return null;
	}

	/** The stanza as it goes on the stream. */
	public abstract String toXML();

	/** The id, to and from attributes, each with a leading space. */
	protected String attributesXML() {
		StringBuilder buf = new StringBuilder();
		buf.append(" id=\"").append(StringUtils.escapeForXML(getPacketID())).append("\"");
		if (to != null) {
			buf.append(" to=\"").append(StringUtils.escapeForXML(to)).append("\"");
		}
		if (from != null) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(from)).append("\"");
		}
		return buf.toString();
	}

	protected String extensionsXML() {
		StringBuilder buf = new StringBuilder();
		for (PacketExtension extension : extensions) {
			String xml = extension.toXML();
			if (xml != null) {
				buf.append(xml);
			}
		}
		return buf.toString();
	}
}
