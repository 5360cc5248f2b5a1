// Stand-in for the VSIP SDK: a call's state change.
package org.starnet.vsip.events;

public class VsipInviteEventArgs {

	private final VsipInviteEventTypes eventType;
	private final int sessionId;

	public VsipInviteEventArgs(VsipInviteEventTypes eventType, int sessionId) {
		this.eventType = eventType;
		this.sessionId = sessionId;
	}

	public VsipInviteEventTypes getEventType() {
		return eventType;
	}

	public int getSessionId() {
		return sessionId;
	}
}
