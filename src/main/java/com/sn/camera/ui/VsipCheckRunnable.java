/*
 * If the service reports isVsipStarted, moves on to the version check. Otherwise shows a notice
 * tagged 2, whose left button continues to the next screen.
 */
package com.sn.camera.ui;

import android.view.View;

import com.sn.camera.R;

class VsipCheckRunnable implements Runnable {

	final Welcome welcome;

	VsipCheckRunnable(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void run() {
		if (welcome.nexucService.isVsipStarted()) {
			welcome.checkVersionUpdate();
		} else {
			welcome.showUpdateDialog(welcome.getString(R.string.notice),
					welcome.getString(R.string.vsip_error_vsip_not_start),
					R.string.known, R.string.cancel, View.GONE,
					2);
		}
	}
}
