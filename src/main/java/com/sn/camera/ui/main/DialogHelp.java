/*
 * Shows a help image in a frame padded by a tenth of the screen on each side. The drawable is
 * chosen by orientation, and any touch closes the screen.
 */
package com.sn.camera.ui.main;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sn.camera.R;
import com.sn.camera.ui.BaseActivity;
import com.sn.camera.utils.ScreenUtils;

/**
 * 帮助信息显示
 */
public class DialogHelp extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_help);
		FrameLayout layout = (FrameLayout) findViewById(R.id.outside_view);

		// For example, a 1080×1920 screen gives 108 px of left and right padding and 192 px of top
		// and bottom padding; integer division truncates.
		int wScreen = ScreenUtils.getScreenWidth(this) / 10;
		int hScreen = ScreenUtils.getScreenHeight(this) / 10;

		layout.setPadding(wScreen, hScreen, wScreen, hScreen);

		if (isLandscape()) {
			((ImageView) findViewById(R.id.imageview))
					.setImageResource(R.drawable.ic_help);
		} else {
			((ImageView) findViewById(R.id.imageview))
					.setImageResource(R.drawable.ic_help_portrait);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
