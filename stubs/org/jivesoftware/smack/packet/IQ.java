// Stand-in for the XMPP client library: iq stanza.
package org.jivesoftware.smack.packet;

public abstract class IQ extends Packet {

	private Type type = Type.GET;

	public IQ() {
	}

	/** The child element as XML, or null for none. */
	public abstract String getChildElementXML();

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type == null ? Type.GET : type;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<iq");
		buf.append(attributesXML()).append(" type=\"").append(type).append("\">");
		String child = getChildElementXML();
		if (child != null) {
			buf.append(child);
		}
		if (getError() != null) {
			buf.append(getError().toXML());
		}
		return buf.append("</iq>").toString();
	}

	/** Iq type. */
	public enum Type {
		GET("get"), SET("set"), RESULT("result"), ERROR("error");

		private final String value;

		Type(String value) {
			this.value = value;
		}

		/** The type named by an iq's type attribute; get when it is missing or unknown. */
		public static Type fromString(String value) {
			for (Type type : values()) {
				if (type.value.equals(value)) {
					return type;
				}
			}
			return GET;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
