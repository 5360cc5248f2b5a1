/*
 * Shows the exit menu and wires cancel, exit and either the close item or the open item to one
 * CloseAppClickListener. The close item is offered when the camera service reports the camera
 * enabled. The open item is offered otherwise, and a missing service counts as disabled.
 */
package com.sn.camera.ui.main;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.sn.camera.R;
import com.sn.camera.ui.BaseActivity;
import com.sn.camera.widgets.ItemPickLayout;

/**
 * 退出应用的弹出框
 */
public class DialogCloseApp extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_close_app);
		CloseAppClickListener listener = new CloseAppClickListener(this);
		((ItemPickLayout) findViewById(R.id.dialog_pick_cancel))
				.setOnClickListener(listener);

		((ItemPickLayout) findViewById(R.id.dialog_pick_exit))
				.setOnClickListener(listener);

		boolean isPlaying = nexucService != null ? nexucService
				.isCameraEnabled() : false;
		if (isPlaying) {
			((ItemPickLayout) findViewById(R.id.dialog_pick_close))
					.setOnClickListener(listener);

			findViewById(R.id.dialog_pick_open).setVisibility(View.GONE);
		} else {
			((ItemPickLayout) findViewById(R.id.dialog_pick_open))
					.setOnClickListener(listener);

			findViewById(R.id.dialog_pick_close).setVisibility(View.GONE);
		}
	}

	/**
	 * Touches that no item view consumes reach the activity and close the menu.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
