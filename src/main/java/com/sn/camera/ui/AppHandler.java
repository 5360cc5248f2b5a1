/*
 * Clears the app cache through CacheUtil when a message with what 0 arrives; every other message
 * code is ignored.
 */
package com.sn.camera.ui;

import android.os.Handler;
import android.os.Message;

import com.sn.camera.utils.CacheUtil;

class AppHandler extends Handler {
	final VhomeApplication application;

	AppHandler(VhomeApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				CacheUtil.clearCache(application.getApplicationContext());
				break;
		}
	}
}
