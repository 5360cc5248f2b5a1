// Stand-in for the VSIP SDK: the state of a call session.
package org.starnet.vsip.sip;

public enum VsipInviteState {
	INCOMING, CONNECTED, TERMINATED
}
