// Stand-in for the VSIP SDK: the outcomes of a SIP account registration.
package org.starnet.vsip.events;

public enum VsipRegistrationEventTypes {
	REGISTRATION_OK, REGISTRATION_NOK
}
