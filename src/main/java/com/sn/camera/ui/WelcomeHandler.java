/*
 * Drives the welcome screen's startup through message codes. Code 1 retries registration, 8193
 * advances once launched, 8194 shows a toast, 8195 shows the service-error prompt with tag 0, and
 * 8192 loads a splash image from a path.
 */
package com.sn.camera.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.camera.R;

class WelcomeHandler extends Handler {

	final Welcome welcome;

	WelcomeHandler(Welcome w) {
		this.welcome = w;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Step 1 schedules itself again through postDelayedStep before trying registration.
			welcome.postDelayedStep(msg.what, 500L);
			if (!welcome.isLoggedIn() && welcome.nexucService != null) {
				welcome.nexucService.startRegistration();
			}
			break;
		case 8193: {
			// The version check runs only when launched is already true, whether set by an earlier
			// 8193 or by 8195. A first 8193 just sets the flag.
			if (welcome.launched) {
				welcome.checkVersionUpdate();
			} else {
				welcome.launched = true;
			}
			break;
		}
		case 8194: {
			if (msg.obj != null || (msg.obj instanceof String)) {
				welcome.showToastText(String.valueOf(msg.obj));
			}
			break;
		}
		case 8195:
			// The splash waits on the prompt: its pending step is dropped, and the login that a
			// retried registration starts (8193) moves it on.
			removeCallbacksAndMessages(null);
			welcome.launched = true;
			welcome.showUpdateDialog(welcome.getString(R.string.notice), String.valueOf(msg.obj),
					R.string.label_settings, R.string.refresh, View.VISIBLE, 0);
			break;
		case 8192: {
			if (msg.obj != null) {
				// obj must be a String path here; a non-null value of another type throws
				// ClassCastException.
				String localPath = (String) msg.obj;
				welcome.loadSplashImage(localPath, true);
			}
			break;
		}
		default:
			break;
		}
	}

}
