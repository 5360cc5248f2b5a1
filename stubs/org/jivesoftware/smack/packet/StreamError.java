// Stand-in for the XMPP client library: stream error sent by the server before it closes.
package org.jivesoftware.smack.packet;

public class StreamError {

	private final String condition;

	private final String text;

	public StreamError(String condition, String text) {
		this.condition = condition;
		this.text = text;
	}

	/** Condition, such as "conflict". */
	public String getCode() {
		return condition;
	}

	@Override
	public String toString() {
		return "stream:error (" + condition + ")" + (text == null ? "" : " " + text);
	}
}
