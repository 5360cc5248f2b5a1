/*
 * Copies the application's service reference onto the welcome screen, but only when the screen
 * holds none yet.
 */
package com.sn.camera.ui;

class WelcomeLoadRunnable implements Runnable {

	final Welcome welcome;

	WelcomeLoadRunnable(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void run() {
		// get the reference of the service.
		if (welcome.nexucService == null) {
			VhomeApplication app = (VhomeApplication) welcome
					.getApplication();
			welcome.nexucService = app.getNexucService();
		}
	}
}
