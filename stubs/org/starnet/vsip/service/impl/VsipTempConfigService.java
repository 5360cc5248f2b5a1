// Stand-in for the VSIP SDK: settings kept only while the engine runs.
package org.starnet.vsip.service.impl;

public class VsipTempConfigService {

	private static final VsipTempConfigService instance = new VsipTempConfigService();

	private boolean sipPrivateEncrypt = false;

	public static VsipTempConfigService getInstance() {
		return instance;
	}

	public boolean isSipPrivateEncrypt() {
		return sipPrivateEncrypt;
	}

	public void setSipPrivateEncrypt(boolean sipPrivateEncrypt) {
		this.sipPrivateEncrypt = sipPrivateEncrypt;
	}

	public void setConferenceMode(boolean conferenceMode) {
	}
}
