/*
 * Holds a Context in one lazily created instance shared through getInstance.
 */
package com.sn.camera.control;

import android.content.Context;

public class PhoneController {
	private static PhoneController instance;

	final Context context;

	private PhoneController(Context context) {
		this.context = context;
	}

	public static PhoneController getInstance(Context context) {
		// Only the first call's context is kept.
		if (instance == null) {
			instance = new PhoneController(context);
		}
		return instance;
	}
}
