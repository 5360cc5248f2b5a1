/*
 * Maps raw sensor angles from the device orientation listener to one of four fixed screen
 * orientations for a RotationActivity, and does nothing while the system auto-rotate setting is
 * off. It reads and writes the activity's currentOrientation, so a new orientation is requested
 * only when it differs from the last one set.
 */
package com.sn.camera.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

class AutoRotateListener extends OrientationEventListener {
	  final RotationActivity activity;
	  
	  AutoRotateListener(RotationActivity activity, Context context, int rate) {
	      super(context, rate);
	      this.activity = activity;      
	  }

	@Override
	public void onOrientationChanged(int orientation) {
	    // 系统自动旋转关闭时不处理
		if (!activity.isSystemAutoRotateOn()) return;
		if (orientation == ORIENTATION_UNKNOWN) return;

		// Angles 10 through 350 go to the narrow windows below, and anything else, such as 5 or
		// 355, counts as upright portrait. An angle between windows, such as 45, changes nothing,
		// so the screen holds still near the diagonals.
		if (orientation <= 350 && orientation >= 10) {
			if (orientation < 100 && orientation >80) {
				if (activity.currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					activity.currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				}
			} else if (orientation < 190 && orientation >170) {
					if (activity.currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
						activity.currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
					} 
			} else if (orientation < 280 && orientation >260) {
				if (activity.currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					activity.currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}
			}
		} else {
				if (activity.currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					activity.currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
		}
	}
}
