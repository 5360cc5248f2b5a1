package com.sn.camera.ui;

/**
 * Receives call state changes.
 */
public interface CallStateCallback {
	/**
	 * state is one of the TelephonyManager CALL_STATE_* values.
	 */
	void onCallStateChanged(int state, String incomingNumber);
}
