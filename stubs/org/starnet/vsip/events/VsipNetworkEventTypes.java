// Stand-in for the VSIP SDK: the network events the engine reports.
package org.starnet.vsip.events;

public enum VsipNetworkEventTypes {
	CONNECTED, DISCONNECTED, IP_CHANGED
}
