// Stand-in for the Baidu map SDK's initialiser: there is no map SDK to initialise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
