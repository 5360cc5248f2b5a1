// Stand-in for the VSIP SDK: an account event.
package org.starnet.vsip.events;

public class VsipAccountEventArgs {

	private final VsipRegistrationEventTypes eventType;

	public VsipAccountEventArgs(VsipRegistrationEventTypes eventType) {
		this.eventType = eventType;
	}

	public VsipRegistrationEventTypes getEventType() {
		return eventType;
	}
}
