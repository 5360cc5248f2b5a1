/*
 * Each change reaches the callback first, and only if one was given, before the platform's own
 * handling runs.
 */
package com.sn.camera.ui;

import android.telephony.PhoneStateListener;

/**
 * Forwards call state changes to a CallStateCallback.
 */
public class CallStateListener extends PhoneStateListener {
	private CallStateCallback listener;
	public CallStateListener(CallStateCallback listener) {
		super();
		this.listener = listener;
	}
	
	@Override
    public void onCallStateChanged(int state, String incomingNumber) {
    	if (listener != null) listener.onCallStateChanged(state, incomingNumber);
        super.onCallStateChanged(state, incomingNumber);
    }
}
