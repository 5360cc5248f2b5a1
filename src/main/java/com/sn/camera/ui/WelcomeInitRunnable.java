/*
 * Starts the application's background services by calling startServices on the VhomeApplication
 * instance.
 */
package com.sn.camera.ui;

// 初始化服务
class WelcomeInitRunnable implements Runnable {

	final Welcome welcome;

	WelcomeInitRunnable(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void run() {
		VhomeApplication app = (VhomeApplication) welcome.getApplication();
		app.startServices();
	}
}
