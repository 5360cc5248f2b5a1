// Stand-in for the VSIP SDK: the status the peer answered a sent SIP MESSAGE or INFO with.
package org.starnet.vsip.events;

public class VsipMessageStatusEventArgs {

	private final VsipMessageStatusEventTypes eventType;
	private final String content;
	private final int status;

	public VsipMessageStatusEventArgs(VsipMessageStatusEventTypes eventType, String content, int status) {
		this.eventType = eventType;
		this.content = content;
		this.status = status;
	}

	public VsipMessageStatusEventTypes getEventType() {
		return eventType;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}
}
