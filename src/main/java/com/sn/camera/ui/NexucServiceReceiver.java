/*
 * Turns two broadcast actions into bind and unbind calls on the camera service. Both calls use the
 * single connection object held by the application, so they refer to the same binding.
 */
package com.sn.camera.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sn.camera.service.NexucService;
import com.sn.camera.utils.Logger;

class NexucServiceReceiver extends BroadcastReceiver {

	final VhomeApplication application;

	NexucServiceReceiver(VhomeApplication app) {
		this.application = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(
				"com.sn.camera.ACTION_NEXUC_SERVICE_START")) {
			Logger.logInfo(VhomeApplication.tag, "bind NexucServer");
			Intent bindIntent = new Intent(application, NexucService.class);
			// BIND_AUTO_CREATE makes the system create the service if it is not running. The
			// binder arrives later through the connection's onServiceConnected.
			application.bindService(bindIntent,
					application.serviceConnection, Context.BIND_AUTO_CREATE);
		}
		if (intent.getAction().equals(
				"com.sn.camera.ACTION_NEXUC_SERVICE_DESTORY")) {
			Logger.logInfo(VhomeApplication.tag, "unbind NexucServer");
			// The platform throws IllegalArgumentException if this connection is not currently
			// bound.
			application.unbindService(application.serviceConnection);
		}

	}
}
