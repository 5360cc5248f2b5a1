/*
 * Callback that ItemPickLayout calls, passing itself as the view, when its pick button is tapped.
 */
package com.sn.camera.widgets;

import android.view.View;

public interface PickClickListener {
	void onPickClick(View v);
}
