// Stand-in for the VSIP SDK: the kinds of SIP messages a session receives.
package org.starnet.vsip.events;

public enum VsipMessagingEventTypes {
	UNLOCK, MESSAGE, INFO
}
