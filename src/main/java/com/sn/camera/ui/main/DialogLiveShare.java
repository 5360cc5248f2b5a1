/*
 * Lets the user pick a share target and returns it as result code 254, with the ShareType name
 * under the ShareTypeKey extra. Cancel goes to LiveShareClickListener, and the share rows are
 * handled here. The availability flags are read once at creation. An unavailable target shows a
 * toast and keeps the dialog open.
 */
package com.sn.camera.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.sn.camera.R;
import com.sn.camera.control.WeChatShare;
import com.sn.camera.ui.BaseActivity;
import com.sn.camera.utils.ShareType;
import com.sn.camera.widgets.ItemPickLayout;

/**
 * 分享的弹出框
 */
public class DialogLiveShare extends BaseActivity implements
		View.OnClickListener {

	boolean wxAvailable = false;
	boolean friendAvailable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_live_share);
		LiveShareClickListener listener = new LiveShareClickListener(this);
		((ItemPickLayout) findViewById(R.id.dialog_pick_cancel))
				.setOnClickListener(listener);

		findViewById(R.id.share_to_wx).setOnClickListener(this);
		findViewById(R.id.share_to_friend).setOnClickListener(this);
		// menu_content has no case in onClick, but registering a click listener makes it consume
		// taps. A tap there therefore never reaches onTouchEvent, which would close the dialog.
		findViewById(R.id.menu_content).setOnClickListener(this);

		if (WeChatShare.getInstance(application).refreshApiSupport()) {
			wxAvailable = true;
			if (WeChatShare.getInstance(application).isTimelineSupported()) {
				friendAvailable = true;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View view) {
		// A new Intent is built on every click but is returned only when a target is chosen.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.share_to_wx:
			if (wxAvailable) {
				intent.putExtra(ShareType.ShareTypeKey.toString(),
						ShareType.WeChat.toString());
				this.setResult(254,
						intent);
				finish();
			} else {
				showToastRes(R.string.share_wx_error_not_found);
			}
			break;
		case R.id.share_to_friend:
			// Moments needs WeChat present and timeline support; each missing requirement shows
			// its own toast.
			if (wxAvailable) {
				if (friendAvailable) {
					intent.putExtra(ShareType.ShareTypeKey.toString(),
							ShareType.WeChatFrieds.toString());
					this.setResult(254,
							intent);
					finish();
				} else {
					showToastRes(R.string.share_wx_error_low_version);
				}
			} else {
				showToastRes(R.string.share_wx_error_not_found);
			}
			break;
		}
	}
}
