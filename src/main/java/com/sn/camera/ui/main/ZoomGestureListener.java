/*
 * Stores the first non-1.0 pinch scale factor in Main2Activity.pinchScale while zooming is on and
 * the screen is not black.
 */
package com.sn.camera.ui.main;

import android.view.ScaleGestureDetector;

class ZoomGestureListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
    final Main2Activity activity;

	ZoomGestureListener(Main2Activity activity) {
		super();
        this.activity = activity;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (!activity.isBlackScreen()) {
			float scale = detector.getScaleFactor();
			// -1 marks pinchScale as unset, so only the first qualifying factor is kept.
			if (activity.pinchScale == -1 && activity.zooming && scale != 1.0f) {
                activity.pinchScale = scale;
			}
		}
		return true;
	}

}
