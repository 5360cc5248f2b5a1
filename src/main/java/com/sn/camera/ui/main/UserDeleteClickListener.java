/*
 * Click listener made per grid cell for one ImageItem; a click on user_del_btn passes that item to
 * the adapter's deleteListener, and nothing happens when none is set.
 */
package com.sn.camera.ui.main;

import android.view.View;

import com.sn.camera.R;
import com.sn.camera.model.ImageItem;

class UserDeleteClickListener implements View.OnClickListener {
	final UserGridAdapter adapter;
	private ImageItem user;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_del_btn:
			if(this.adapter.deleteListener != null){
				this.adapter.deleteListener.onDelete(this.user);
			}
			break;
		}
	}

	public UserDeleteClickListener(UserGridAdapter adapter, ImageItem user) {
		this.adapter = adapter;
		this.user = user;
	}
}
