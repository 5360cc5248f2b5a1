// Stand-in for the VSIP SDK: the outcome of an account's registration.
package org.starnet.vsip.events;

public class VsipRegistrationEventArgs {

	private final VsipRegistrationEventTypes eventType;
	private final int accountID;
	private final int sipCode;

	public VsipRegistrationEventArgs(VsipRegistrationEventTypes eventType, int accountID, int sipCode) {
		this.eventType = eventType;
		this.accountID = accountID;
		this.sipCode = sipCode;
	}

	public VsipRegistrationEventTypes getEventType() {
		return eventType;
	}

	public int getAccountID() {
		return accountID;
	}

	public int getSipCode() {
		return sipCode;
	}
}
