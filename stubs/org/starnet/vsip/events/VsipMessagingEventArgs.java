// Stand-in for the VSIP SDK: a SIP MESSAGE or INFO a session received.
package org.starnet.vsip.events;

public class VsipMessagingEventArgs {

	private final VsipMessagingEventTypes eventType;
	private final String contentType;
	private final String content;
	private final int sessionId;

	public VsipMessagingEventArgs(VsipMessagingEventTypes eventType, String contentType, String content, int sessionId) {
		this.eventType = eventType;
		this.contentType = contentType;
		this.content = content;
		this.sessionId = sessionId;
	}

	public VsipMessagingEventTypes getEventType() {
		return eventType;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContent() {
		return content;
	}

	public int getSessionId() {
		return sessionId;
	}
}
