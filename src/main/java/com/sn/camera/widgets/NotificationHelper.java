/*
 * Keeps a static reference to the application so the notification tagged "vhome.notification" with
 * id 1 can be cancelled from anywhere; cancelNotification does nothing until setApplication has
 * been called.
 */
package com.sn.camera.widgets;

import android.app.NotificationManager;
import android.content.Context;

import com.sn.camera.ui.VhomeApplication;
import com.sn.camera.utils.Logger;

/**
 * 消息通知助手类
 *
 */
public class NotificationHelper {

	private static VhomeApplication application;
	
	private static final String TAG = NotificationHelper.class.getCanonicalName();
	/**
	 * 销毁通知
	 */
	public static void cancelNotification() {
		if (application != null) {
			try {
				NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel("vhome.notification", 1);
			} catch (Exception ex) {
				// Any exception is logged and swallowed, so the caller is not interrupted.
				Logger.logWarn(TAG, "Remove notification error");
			}
		}
	}

	public static void setApplication(VhomeApplication application) {
		NotificationHelper.application = application;
	}
	
}
