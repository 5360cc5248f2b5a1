/*
 * Callback through which the user grid reports the item whose delete button was clicked.
 */
package com.sn.camera.ui.main;

import com.sn.camera.model.ImageItem;

public interface UserDeleteListener {
	void onDelete(ImageItem user);
}
