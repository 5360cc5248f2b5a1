/*
 * Holds one mutable Point, which stays at (0, 0) until code in the package fills it.
 */
package com.sn.camera.ui.main;

import android.graphics.Point;

public class ScreenSize {
	Point size = new Point();
	
	ScreenSize(){
		
	}
}
