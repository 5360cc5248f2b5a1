// Stand-in for the VSIP SDK: a change of the network state.
package org.starnet.vsip.events;

public class VsipNetworkEventArgs {

	private final VsipNetworkEventTypes eventType;

	public VsipNetworkEventArgs(VsipNetworkEventTypes eventType) {
		this.eventType = eventType;
	}

	public VsipNetworkEventTypes getEventType() {
		return eventType;
	}
}
