/*
 * Holds a grid cell's child views and is kept as the cell's tag, so recycled cells skip
 * findViewById.
 */
package com.sn.camera.ui.main;

import android.widget.ImageView;
import android.widget.TextView;

class UserItemViews{
	TextView nameView;
	ImageView avatarView;
	ImageView adminView;
	ImageView deleteView;
}
