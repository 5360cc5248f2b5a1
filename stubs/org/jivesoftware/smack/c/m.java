// Stand-in for the XMPP client library: presence stanza.
package org.jivesoftware.smack.c;

public class m extends k {

	private o type;

	public m(o type) {
		this.type = type;
	}

	public o a() {
		return type;
	}

	public void a(o type) {
		this.type = type;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<presence");
		buf.append(attributesXML());
		if (type != o.available) {
			buf.append(" type=\"").append(type).append("\"");
		}
		return buf.append(">").append(extensionsXML()).append("</presence>").toString();
	}
}
