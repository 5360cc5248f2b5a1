// Stand-in for the VSIP SDK's application base class: keeps the application for the engine's views.
package org.starnet.vsip;

import android.app.Application;

public class VsipApplication extends Application {

	private static VsipApplication application;

	/**
	 * The running application, the Context the engine creates its preview views with.
	 */
	public static VsipApplication getApplication() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}
}
