/*
 * Asks whether to stop the live stream and routes the cancel and terminate items to one
 * LiveDeleteClickListener. A touch anywhere else closes the prompt.
 */
package com.sn.camera.ui.main;

import android.os.Bundle;
import android.view.MotionEvent;

import com.sn.camera.R;
import com.sn.camera.ui.BaseActivity;
import com.sn.camera.widgets.ItemPickLayout;

/**
 * 停止直播的提示框
 */
public class DialogLiveDelete extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_live_delete);
		LiveDeleteClickListener listener = new LiveDeleteClickListener(this);
		((ItemPickLayout) findViewById(R.id.dialog_pick_cancel))
				.setOnClickListener(listener);

		((ItemPickLayout) findViewById(R.id.dialog_pick_terminate))
				.setOnClickListener(listener);
	}

	/**
	 * Touches that no item view consumes land here and close the activity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
