/*
 * Stores the camera service on the application once a bind succeeds. On connect, a binder of the
 * expected type is unwrapped, the service is written into the application's field, and the service
 * registry is told it is ready. On disconnect it only writes log lines.
 */
package com.sn.camera.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sn.logging.AppLogger;
import com.sn.camera.service.ServiceBinder;
import com.sn.camera.service.listeners.ServiceRegistry;
import com.sn.camera.utils.Logger;

class NexucServiceConnection implements ServiceConnection {

	final VhomeApplication application;

	NexucServiceConnection(VhomeApplication app) {
		this.application = app;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Binders of any other type are ignored: the application field keeps its previous value
		// and no readiness notice goes out.
		if (service instanceof ServiceBinder) {
			application.nexucService = ((ServiceBinder) service).getService();
			// The notice comes after the assignment, so a listener that reads the application
			// field instead of the argument already sees the new instance.
			ServiceRegistry.getInstance().notifyServiceReady(
					application.nexucService);
			Logger.logInfo(VhomeApplication.tag, "onServiceConnected:" + name);
			AppLogger.getInstance()
					.log(VhomeApplication.tag,
							"@@@@@@@@@    application onServiceConnected mNexucService=======");
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.logInfo(VhomeApplication.tag, "onServiceDisconnected:" + name);
		AppLogger.getInstance()
				.log(VhomeApplication.tag,
						"@@@@@@@@@    application onServiceDisconnected mNexucService=======");
	}
}
