// Stand-in for the XMPP client library: iq stanza.
package org.jivesoftware.smack.c;

public abstract class d extends k {

	private e type = e.a;

	public d() {
	}

	/** The child element as XML, or null for none. */
	public abstract String a();

	public e i() {
		return type;
	}

	public void a(e type) {
		this.type = type == null ? e.a : type;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<iq");
		buf.append(attributesXML()).append(" type=\"").append(type).append("\">");
		String child = a();
		if (child != null) {
			buf.append(child);
		}
		if (n() != null) {
			buf.append(n().toXML());
		}
		return buf.append("</iq>").toString();
	}
}
