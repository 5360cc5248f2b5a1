// Stand-in for the VSIP SDK: the errors the engine reports.
package org.starnet.vsip.events;

public enum VsipErrorMsgEventTypes {
	CAMERA
}
