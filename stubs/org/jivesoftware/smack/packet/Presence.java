// Stand-in for the XMPP client library: presence stanza.
package org.jivesoftware.smack.packet;

public class Presence extends Packet {

	private Type type;

	public Presence(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<presence");
		buf.append(attributesXML());
		if (type != Type.available) {
			buf.append(" type=\"").append(type).append("\"");
		}
		// Unlike Smack's, this writes no status, priority or show children.
		return buf.append(">").append(extensionsXML()).append("</presence>").toString();
	}

	/** Presence type. */
	public enum Type {
		available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error
	}
}
