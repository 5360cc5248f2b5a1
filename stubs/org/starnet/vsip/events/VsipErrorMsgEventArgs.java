// Stand-in for the VSIP SDK: an error the engine reports.
package org.starnet.vsip.events;

public class VsipErrorMsgEventArgs {

	private final VsipErrorMsgEventTypes eventType;

	public VsipErrorMsgEventArgs(VsipErrorMsgEventTypes eventType) {
		this.eventType = eventType;
	}

	public VsipErrorMsgEventTypes getEventType() {
		return eventType;
	}
}
