// Stand-in for the VSIP SDK: the states a call passes through.
package org.starnet.vsip.events;

public enum VsipInviteEventTypes {
	INPROGRESS, INCOMING, EARLY_MEDIA, CONNECTING, CONNECTED, TERMINATED
}
