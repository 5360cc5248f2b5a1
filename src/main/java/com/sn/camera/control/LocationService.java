/*
 * Lazily creates one shared instance that keeps a Context.
 */
package com.sn.camera.control;

import android.content.Context;

public class LocationService {
	private static LocationService instance;

	final Context context;

	private LocationService(Context context) {
		this.context = context;
	}

	public static LocationService getInstance(Context context) {
		// Later calls ignore their context argument and reuse the first instance.
		if (instance == null) {
			instance = new LocationService(context);
		}
		return instance;
	}
}
