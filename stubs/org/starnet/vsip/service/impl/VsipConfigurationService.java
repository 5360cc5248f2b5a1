// Stand-in for the VSIP SDK's configuration service: keeps the codecs, bitrates and image quality it is given.
package org.starnet.vsip.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.starnet.vsip.VsipVersionType;
import org.starnet.vsip.model.AudioCode;
import org.starnet.vsip.model.VideoCode;

public class VsipConfigurationService {

	private List<VideoCode> videoCodes = new ArrayList<VideoCode>();
	private List<AudioCode> audioCodes = new ArrayList<AudioCode>();
	private final Map<String, Integer> videoBitrates = new HashMap<String, Integer>();
	private int aecMode;
	private int imageQuality;

	public VsipConfigurationService() {
		videoCodes.add(new VideoCode("H264", 0));
		videoCodes.add(new VideoCode("H263", 1));
		audioCodes.add(new AudioCode("PCMU", 0));
		audioCodes.add(new AudioCode("PCMA", 1));
		audioCodes.add(new AudioCode("aac-lc", 2));
		audioCodes.add(new AudioCode("aac-eld", 3));
	}

	public List<VideoCode> getVideoCodes() {
		return videoCodes;
	}

	public void setVideoCodes(List<VideoCode> videoCodes) {
		this.videoCodes = videoCodes;
	}

	public List<AudioCode> getAudioCodes() {
		return audioCodes;
	}

	public void setAudioCodes(List<AudioCode> audioCodes) {
		this.audioCodes = audioCodes;
	}

	/**
	 * Sets a video codec's bitrate and frame size ("WxH").
	 */
	public void updateVideoCodec(String codec, String bitrate, String size) {
		videoBitrates.put(codec, Integer.valueOf(bitrate));
	}

	/**
	 * The bitrate last set for the codec, 0 if none was set.
	 */
	public int getVideoBitrate(String codec) {
		Integer bitrate = videoBitrates.get(codec);
		return bitrate == null ? 0 : bitrate;
	}

	public void setAecMode(int aecMode) {
		this.aecMode = aecMode;
	}

	public int getAecMode() {
		return aecMode;
	}

	public void setImageQuality(int imageQuality) {
		this.imageQuality = imageQuality;
	}

	public int getImageQuality() {
		return imageQuality;
	}

	public void commit() {
	}

	public void setVideoDir(int videoDir) {
	}

	public void setLogLevel(int logLevel) {
	}

	public void setSipNameServer(String nameServers) {
	}

	public void setUDPPort(int port) {
	}

	public void setOpenSessionTimer(boolean open) {
	}

	public void setMaxSessionTimer(int seconds) {
	}

	public void setMinSessionTimer(int seconds) {
	}

	public void setTelnetPort(int port) {
	}

	public void setKeepAlive(boolean keepAlive) {
	}

	public void setUserAgent(String userAgent) {
	}

	public void setVsipStackVersionType(VsipVersionType versionType) {
	}

	public void setOpenDBC(boolean open) {
	}

	public void setInComingPlayRingTone(boolean play) {
	}

	public void setNeedStartCamera(boolean need) {
	}

	public void setNeedGetCallerInfo(boolean need) {
	}

	public void setNeedSpeakerMuteWhenStartVoice(boolean need) {
	}

	public void setDTMFMode(int mode) {
	}

	public void setOpenNACK(boolean open) {
	}

	public void setOpenFir(int open) {
	}

	public void setOpenErrorConceal(boolean open) {
	}

	public void setOpenSipInfo(int open) {
	}

	public void setUseCompactForm(boolean use) {
	}

	public void setNatTypeInSdp(int natType) {
	}

	public void setSdpSessName(String name) {
	}

	public void setOpenMediaSync(boolean open) {
	}

	public void setCustomCameraOrientation(int orientation) {
	}
}
