// Stand-in for the VSIP SDK: the kinds of sent SIP messages whose status the engine reports.
package org.starnet.vsip.events;

public enum VsipMessageStatusEventTypes {
	MESSAGE_SEND, INFO_SEND
}
