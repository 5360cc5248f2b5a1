/*
 * Relays each call state change, unchanged, to its RotationActivity's onCallStateChanged.
 */
package com.sn.camera.ui;

class CallStateForwarder implements CallStateCallback {
	final RotationActivity activity;

	CallStateForwarder(RotationActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		activity.onCallStateChanged(state, incomingNumber);		
	}
}
