// Stand-in for the VSIP SDK's engine: a singleton holding the SIP, configuration and account services.
package org.starnet.vsip;

import org.starnet.vsip.events.VsipNetworkEventArgs;
import org.starnet.vsip.events.VsipNetworkEventTypes;
import org.starnet.vsip.service.impl.VsipAccountService;
import org.starnet.vsip.service.impl.VsipConfigurationService;
import org.starnet.vsip.service.impl.VsipSipService;
import org.starnet.vsip.service.impl.VsipTempConfigService;

public class VsipEngine {

	private static final VsipEngine instance = new VsipEngine();

	private final VsipSipService sipService = new VsipSipService();
	private final VsipConfigurationService configurationService = new VsipConfigurationService();
	private final VsipAccountService accountService = new VsipAccountService();

	public static VsipEngine getInstance() {
		return instance;
	}

	public VsipSipService getSipService() {
		return sipService;
	}

	public VsipConfigurationService getConfigurationService() {
		return configurationService;
	}

	public VsipTempConfigService getTempConfigService() {
		return VsipTempConfigService.getInstance();
	}

	public VsipAccountService getAccountService() {
		return accountService;
	}

	/**
	 * Starts the engine, which then reports the network as connected.
	 */
	public boolean start() {
		VsipSipService.notifyCallbacks(callback -> callback.callbackNetwork(new VsipNetworkEventArgs(VsipNetworkEventTypes.CONNECTED)));
		return true;
	}

	/**
	 * Stops the engine. The callbacks added so far hear nothing more.
	 */
	public boolean stop() {
		sipService.stop();
		return true;
	}

	public static void set_audio_codec() {
	}

	public static void set_video_codec() {
	}
}
