/*
 * Wraps the VSIP SIP/media engine for this camera device as one lazily created instance: it
 * configures and starts the engine, registers a SIP account whose name comes from the XMPP login,
 * and exposes speaker, camera, flashlight, zoom, focus and video-definition controls that act on
 * the engine's static voice/video engine. Account additions, definition changes and
 * connection-loss handling are posted as numbered messages to its own handler instead of running
 * inline. initVsip must run before startVsip, because it fetches the engine and SIP service that
 * startVsip and the camera calls use. Many controls return early until vsipStarted is true, and
 * the camera controls also check cameraEnabled. The account cache is locked while accounts are
 * added or cleared.
 */
package com.sn.camera.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import org.jivesoftware.smack.util.StringUtils;

import com.sn.camera.R;
import com.sn.camera.model.SessionConfig;
import com.sn.camera.database.DeviceSettingsStore;
import com.sn.camera.ipc.IpcMessageReceiver;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.VideoDefinition;
import com.sn.camera.service.listeners.CameraEventRegistry;
import com.sn.camera.service.listeners.EventDispatcher;
import com.sn.camera.service.listeners.ServiceListener;
import com.sn.camera.service.listeners.ServiceRegistry;
import com.sn.camera.service.listeners.StateListener2;
import com.sn.camera.service.listeners.TaskHub;
import com.sn.camera.service.listeners.TextListener;
import com.sn.camera.service.listeners.WifiStateListener;
import com.sn.camera.service.network.WifiHelper;
import com.sn.camera.service.network.XmppIdentity;
import com.sn.camera.task.XmppManager;
import com.sn.camera.ui.VhomeApplication;
import com.sn.camera.utils.DeviceInfo;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.media.engine.av;
import org.starnet.vsip.VsipEngine;
import org.starnet.vsip.VsipVersionType;
import org.starnet.vsip.model.Account;
import org.starnet.vsip.model.AudioCode;
import org.starnet.vsip.model.VideoCode;
import org.starnet.vsip.service.impl.VsipAccountService;
import org.starnet.vsip.service.impl.VsipConfigurationService;
import org.starnet.vsip.service.impl.VsipSipService;
import org.starnet.vsip.service.impl.VsipTempConfigService;
import org.starnet.vsip.sip.VsipAVSession;
import org.starnet.vsip.sip.VsipInviteState;
import org.starnet.vsip.util.CameraInfoMgr;
import org.webrtc.videoengine.VideoCaptureAndroid;

/**
 * Implements several listener interfaces so that the registries it joins in its constructor can
 * call it back with service, text, state and Wi-Fi events.
 */
public class VsipManager implements Stoppable, TextListener, ServiceListener, StateListener2,
		WifiStateListener {

	static final String TAG = VsipManager.class.getCanonicalName();

	/**
	 * Reset by stopVsip before calls are released.
	 */
	private IpcMessageReceiver messageReceiver = null;

	/**
	 * A null context returns null without creating anything; after the first creation the stored
	 * instance is returned and the context passed later is ignored.
	 */
	public static VsipManager getInstance(final Context context) {
		if (context == null) {
			return null;
		}

		if (instance == null) {
			Log.e(TAG, "vsipManager.create ");
			instance = new VsipManager(context);
		}
		return instance;
	}

	/**
	 * Uses the context itself as the NexucService when it is one, otherwise asks the application
	 * for it, then joins the four listener registries and creates the account cache bound to this
	 * manager.
	 */
	private VsipManager(final Context context) {
		this.context = context;

		if (context instanceof NexucService) {
			this.nexucService = (NexucService) context;
		} else {
			this.nexucService = VhomeApplication.getInstance().getNexucService();
		}
		messageReceiver = IpcMessageReceiver.getInstance(context);

		ServiceRegistry.getInstance().register(this);
		TaskHub.getInstance().register(this);
		CameraEventRegistry.getInstance().register(this);
		EventDispatcher.getInstance().register(this);
		accountManager = new AccountCache(this);
	}

	/**
	 * 生成注册密码
	 */
	private String getAuthPassword() {
		// Builds the registration password from the name part of the SIP URI (Smack's parseName
		// keeps the text before '@'): a fixed letter, half the name length, the first half of the
		// name, then a fixed suffix. An empty or missing name gives an empty string.
		StringBuilder pwdBuilder = new StringBuilder();
		String sipUri = getSipUri();

		sipUri = StringUtils.parseName(sipUri);

		if (sipUri != null && !"".equals(sipUri)) {
			pwdBuilder.append("m").append(sipUri.length() / 2 + "").append(sipUri.substring(0, sipUri.length() / 2)).append("ipc");

		}

		return pwdBuilder.toString();
	}

	/**
	 * Resets the media engine only when no call is left: either there are zero sessions, or
	 * exactly one session that is already TERMINATED, so a live call never loses its media state.
	 */
	final void resetMediaEngine() {
		if (!vsipStarted) {
			Logger.logDebug(TAG, "IPC Vsip service is not start.");
			return;
		}
		VsipAVSession vsipAvsession = VsipAVSession.getCurrentSession();
		int sessionCount = getSessionCount();
		if (sessionCount == 0 || (sessionCount == 1 && (vsipAvsession != null && vsipAvsession.getState() == VsipInviteState.TERMINATED))) {
			Log.d(TAG, " IPC reset media engine == " + sessionCount);
			if (sipService != null && VsipSipService.mVoiceVideoEngine != null) {
				VsipSipService.mVoiceVideoEngine.reset();
			}
		}

	}

	/**
	 * previewStopped is set before calls end so callbacks fired during teardown can see it. With
	 * no sessions there is nothing to end, so readiness is announced at once instead of after
	 * hang-up.
	 */
	private void releaseCalls() {
		previewStopped = true;
		setSpeakerOutput(false);

		if (getSessionCount() > 0) {
			setSpeakerOn(false);
			VsipAVSession.endAllCalls();
			Logger.logDebug(TAG, "----------IPC endAllCalls");
			resetMediaEngine();
		} else {
			EventDispatcher.getInstance().notifyReady();
		}

		previewActive = false;
	}

	/**
	 * 获取SIP地址
	 * 
	 * @return
	 */
	final String getSipUri() {

		// Joins the XMPP username with the service name stored in preferences, for example user
		// "u" and service "s" give "u@s". Returns null when the username is null or empty; a
		// missing service name yields "u@".
		String username = XmppManager.getInstance(context).getUsername();

		String serviceName = null;

		if (username != null && !"".equals(username)) {

			SharedPreferences perferences = PrefsUtils.getPreferences("nexuc_preferences");

			serviceName = perferences.getString("XMPP_SERVICE_NAME", "");

		}

		return username != null && serviceName != null && !"".equals(username) ? username + "@" + serviceName : null;
	}

	/**
	 * Restarts the engine only when stop succeeds. refreshAccounts runs while vsipStarted is still
	 * true because it returns early otherwise; vsipStarted is then cleared so that startVsip,
	 * which refuses to run on a started engine, goes ahead after initVsip.
	 */
	final void stopEngine() {

		if (vsipEngine == null) {
			return;
		}

		boolean stopped = vsipEngine.stop();

		Logger.logDebug(TAG, "IPC vsip stop : " + stopped);
		if (stopped) {
			refreshAccounts();

			vsipStarted = false;

			initVsip();

			startVsip();
		}

	}

	/*
	 * 注册耳机插拔广播
	 */
	private void registerHeadsetReceiver() {
		// Unregisters any earlier receiver first so that repeated starts do not leave two headset
		// receivers registered.
		if (context != null && headsetReceiver != null) {
			context.unregisterReceiver(headsetReceiver);
		}
		headsetReceiver = new HeadsetReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.HEADSET_PLUG");
		if (context != null) {
			context.registerReceiver(headsetReceiver, intentFilter);
		}
	}

	/**
	 * IPC关闭摄像头采集
	 */
	private void stopCameras() {

		// Stops the preview capture on channel 8888, the channel this class uses when no session
		// owns the camera, then the capture of any outgoing video session that has a valid channel
		// (-1 means none).
		if (isCameraStarted(8888)) {
			VsipSipService.mVoiceVideoEngine.StopCamera(8888);
		}
		VsipAVSession currentVideoSession = VsipAVSession.getAnOutgoingVideoSession();

		if (currentVideoSession != null) {

			if (currentVideoSession.videochannel != -1 && isCameraStarted(currentVideoSession.videochannel)) {
				VsipSipService.mVoiceVideoEngine.StopCamera(currentVideoSession.videochannel);
			}

		}
	}

	/**
	 * Sixteen random letters and digits, regenerated on each initVsip and used as the account's
	 * forced Call-ID and as userName in the reported user info.
	 */
	private String generateCallId() { // 生成Call ID
		return generateRandomString(16);
	}

	/**
	 * Returns the saved definition value; when none is saved, the standard definition label is
	 * written back so later reads and comparisons find a stored value.
	 */
	private int loadDefinition() {
		SharedPreferences perferences = PrefsUtils.getPreferences("nexuc_preferences");
		int videoDefinition = Integer.valueOf(VideoDefinition.StandardDefinition.getLabel());/*
																							 * 标准清晰度
																							 */
		if (perferences.contains("VSIP_Definition")) {
			videoDefinition = perferences.getInt("VSIP_Definition", Integer.valueOf(VideoDefinition.StandardDefinition.getLabel()));
		} else {
			SharedPreferences.Editor edit = perferences.edit();
			edit.putInt("VSIP_Definition", videoDefinition);
			edit.commit();
		}
		return videoDefinition;
	}

	/**
	 * Ends every session through the static session registry.
	 */
	private void endAllCalls() {
		VsipAVSession.endAllCalls();
	}

	Context context;
	NexucService nexucService;

	VsipEngine vsipEngine;

	VsipSipService sipService;

	private VsipAVSession avSession;

	public HeadsetReceiver headsetReceiver;

	com.sn.camera.control.DeviceInfo device;

	SurfaceView surfaceView;
	/**
	 * Set only by startVsip after a successful engine start and cleared by stopEngine; many
	 * methods return early while it is false.
	 */
	boolean vsipStarted = false;

	AccountCache accountManager;
	private int accountClientId = 0;

	boolean networkConnected = true;
	private boolean lastGetVoiceOk = true;

	/**
	 * True between startLocalPreview and releaseCalls; onMessage reacts to a lost connection only
	 * while it is true.
	 */
	boolean previewActive = false;

	/**
	 * When true, setSpeakerOutput always switches the loudspeaker off whatever the caller asked.
	 */
	boolean speakerLocked = false;
	/*
	 * 用户信息(用户ID、本地地址、注册服务器、Call ID)
	 */
	private SessionConfig userInfo = null;

	boolean previewStopped = false;
	/*
	 * 摄像头控制
	 */
	int zoomStep = 1;
	int zeroFrameRateCount = 0;
	private boolean megaphoneOn = false;
	/**
	 * Cleared by requestSetCameraEnabled(false); focus, flashlight and zoom requests do nothing
	 * while it is false.
	 */
	boolean cameraEnabled = true;
	int cameraIndex = 0;
	boolean orientationFlipped = false;

	/*
	 * 网络信息
	 */
	private static final Integer udpPort = randomUdpPort();
	/**
	 * Receives the numbered messages this class posts for account, definition and connection work.
	 */
	final Handler handler = new IpcMessageHandler(this);

	private String authPassword = null;
	/*
	 * Call ID
	 */
	private String callIdPrefix = "";

	/**
	 * Mirrors the last mute decision from setSpeakerMuteAll or loadSpeakerMuteState and is read by
	 * isSpeakerMuted.
	 */
	boolean muted = false;

	private static VsipManager instance;

	/**
	 * Zero or a negative state mutes every session; any positive state unmutes them all.
	 */
	public void setSpeakerMuteAll(int state) {
		if (state <= 0) {
			muted = true;
			VsipAVSession.setAllSpeakerMute(true);
		} else {
			muted = false;
			VsipAVSession.setAllSpeakerMute(false);
		}
	}

	/**
	 * Posts an add-account message for the default server when a SIP URI exists and the cache has
	 * no success flag for that URI and server.
	 */
	public void checkAccountRegistration() {
		String sipUri = getSipUri();
		if (sipUri != null && !accountManager.getFlag(sipUri, "ms.sipserver.example:5656")) {
			Message msg = handler.obtainMessage(24577);
			msg.obj = "ms.sipserver.example:5656";
			handler.sendMessage(msg);
		}

		Logger.logDebug(TAG, "IPC account size : " + VsipAccountService.accountMap.size());

	}

	@Override
	public void onServiceStarted(NexucService service) {
		if (service != null) {
			this.nexucService = service;
		}
	}

	/**
	 * Does nothing before the engine starts. The engine takes 1 for loudspeaker on and 0 for off.
	 */
	public void setSpeakerOutput(boolean openSpeaker) {

		if (!vsipStarted) {
			Logger.logDebug(TAG, "IPC Vsip service is not start.");
			return;
		}

		if (speakerLocked) {
			openSpeaker = false;
		}

		if (sipService != null && VsipSipService.mVoiceVideoEngine != null) {
			VsipSipService.mVoiceVideoEngine.setSpeakerOn(openSpeaker ? 1 : 0);
			Logger.logDebug(TAG, "IPC requestSetSpeakerOn  : " + openSpeaker);
		}
	}

	/**
	 * megaphoneOn is stored as the inverse of the argument, and requestMegaphone only touches
	 * audio playout while that flag is false.
	 */
	public void setSpeakerOn(boolean openSpeaker) {
		megaphoneOn = !openSpeaker;
		setAudioPlayout(openSpeaker);
	}

	@Override
	public void onWifiStateChanged(boolean isEnable, WifiInfo wifiInfo) {
		Logger.logDebug(TAG, "IPC onWifiStatusChange isEnable : " + isEnable);
		if (isEnable && wifiInfo != null) {
			Logger.logDebug(TAG, "IPC onWifiStatusChange ssid : " + wifiInfo.getSSID());
		}
	}

	/**
	 * Only while a preview is active does it post message 24580 and tell listeners the connection
	 * was lost, using the network-disabled text.
	 */
	@Override
	public void onMessage(String message) {
		Logger.logDebug(TAG, "IPC onConnectFailure");
		if (true == this.previewActive) {
			Message msg = handler.obtainMessage(24580);
			handler.sendMessage(msg);

			EventDispatcher.getInstance().notifyConnectionLost(context.getString(R.string.network_disabled));
		}

	}

	/**
	 * Queues registration of an account on the given server and records user info that points at
	 * the same server; a null server does nothing.
	 */
	@Override
	public void onText(String server) {
		if (server != null) {
			Message msg = handler.obtainMessage(24577);
			msg.obj = server;
			handler.sendMessage(msg);

			saveUserInfo(server);
		}
	}

	/**
	 * Returns false before the engine starts; otherwise the handler receives the definition with
	 * isNotify set to true.
	 */
	public boolean notifyDefinitionOn(VideoDefinition definitionType) {

		if (!vsipStarted) {

			return false;
		}

		Message defMessage = handler.obtainMessage(24591);
		defMessage.obj = definitionType;
		Bundle data = new Bundle();
		data.putBoolean("isNotify", true);
		defMessage.setData(data);
		defMessage.sendToTarget();
		return true;
	}

	/**
	 * Before API 14 the engine runs a plain autofocus. From API 14 the touch point is mapped to
	 * the camera's -1000..1000 area space with the view centre at 0, for example x=300 on a
	 * 400-pixel-wide view gives 300/400*2000-1000 = 500, and a 100-unit square with weight 800
	 * starting there becomes the focus area. Without a surface view nothing happens on newer
	 * devices.
	 */
	@TargetApi(14)
	public void requestAutoFocus(float x, float y) {
		Logger.logDebug(TAG, "IPC requestAutoFocus");

		if (!cameraEnabled) {
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			VsipSipService.mVoiceVideoEngine.autoFocus();
		} else if (surfaceView != null) {
			/**
			 * 坐标:以surfaceView 的中心为坐标原点，，视频图像的宽为 x 轴 范围是[-1000,1000]，视频图像长为y轴范围是
			 * [-1000,1000]
			 **/
			int marginRegin = 100;

			int left = clampRoi(Float.valueOf(x / surfaceView.getWidth() * 2000.0F - 1000.0F).intValue(), marginRegin);
			int top = clampRoi(Float.valueOf(y / surfaceView.getHeight() * 2000.0F - 1000.0F).intValue(), marginRegin);
			int right = left + marginRegin;
			int bottom = top + marginRegin;

			Logger.logDebug(TAG, "left=" + left + "  top=" + top + "  right=" + right + "  bottom=" + bottom);
			final List<Camera.Area> areas = new ArrayList<Camera.Area>();
			Rect area1 = new Rect(left, top, right, bottom);
			areas.add(new Camera.Area(area1, 800));
			VsipSipService.mVoiceVideoEngine.autoAreasFocus(areas);
		}
	}

	// 越界处理：限制在[-1000,1000]范围内
	private int clampRoi(int value, int marginRegin) {
		// Raises values below -1000 to -1000 and lowers any start whose square would pass 1000 to
		// 1000 minus the margin: with margin 100, 950 becomes 900 and -1200 becomes -1000, so
		// right and bottom stay at or below 1000.
		int result = -1000;
		if (value >= -1000) {
			result = value;
		}
		return result + marginRegin > 1000 ? 1000 - marginRegin : result;
	}

	/**
	 * Copies the sessions into an array before looping, so the loop does not walk the live session
	 * map, and sends each non-null session a "text/simple" INFO whose body is "m=" plus the value.
	 */
	void sendSpeakerInfo(String speakerInfo) {

		if (!vsipStarted) {
			Logger.logDebug(TAG, "IPC Vsip service is not start. sendInfoSpeakerOnValue");
			return;
		}
		VsipAVSession[] vas = new VsipAVSession[0];
		VsipAVSession[] vs = VsipAVSession.getSessions().values().toArray(vas);

		for (VsipAVSession currentSession : vs) {
			if (currentSession != null) {
				currentSession.sendInfo("text/simple", "m=" + speakerInfo);
				Logger.logDebug(TAG, "IPC callbackm send info : m=" + speakerInfo);
			}
		}
	}

	/**
	 * Fetches the engine and its SIP service, attaches the event callback handler and sets the
	 * stack options. It must run before startVsip, which needs vsipEngine, and it also creates the
	 * new Call-ID prefix used for later account registration.
	 */
	public void initVsip() {
		long tid = Thread.currentThread().getId();

		Log.d(TAG, "IPC VSip Init. Pid = " + tid);
		vsipEngine = VsipEngine.getInstance();

		sipService = vsipEngine.getSipService();

		// 初始化事件回调
		sipService.addCallback(new SipCallbackHandler(this, context));

		VsipConfigurationService configurationService = vsipEngine.getConfigurationService();

		configurationService.setVideoDir(0);
		configurationService.setLogLevel(0);
		configurationService.setSipNameServer("223.6.6.6;8.8.8.8");
		configurationService.setUDPPort(udpPort);
		configurationService.setOpenSessionTimer(true);
		configurationService.setMaxSessionTimer(1800);
		configurationService.setMinSessionTimer(180);
		configurationService.setTelnetPort(5085);
		configurationService.setOpenSessionTimer(false);
		configurationService.setKeepAlive(false);

		configurationService.setUserAgent(buildUserAgent());
		configurationService.setVsipStackVersionType(VsipVersionType.vHome);
		configurationService.setOpenDBC(true);

		// 内部资源设置
		configurationService.setInComingPlayRingTone(false);
		configurationService.setNeedStartCamera(true);
		configurationService.setNeedGetCallerInfo(false);
		configurationService.setNeedSpeakerMuteWhenStartVoice(false);

		callIdPrefix = generateCallId(); // 生成Call ID

	}

	@Override
	public void onStart2() {

	}

	@Override
	public void onStop2() {

	}

	/**
	 * Releases the headset receiver, turns the loudspeaker off, leaves three registries and
	 * empties the account cache under its lock, the same lock addAccount holds.
	 */
	@Override
	public void stop() {

		if (context != null && headsetReceiver != null) {
			context.unregisterReceiver(headsetReceiver);
			headsetReceiver = null;
		}

		setSpeakerOutput(false);
		ServiceRegistry.getInstance().unregister(this);
		CameraEventRegistry.getInstance().unregister(this);
		EventDispatcher.getInstance().unregister(this);

		if (accountManager != null) {
			synchronized (accountManager) {
				accountManager.clear();
			}
		}
	}

	/**
	 * Sends -1 for null, 1 for true and 0 for false as the engine's custom camera orientation.
	 */
	public void setCameraOrientation(Boolean frontCamera) {

		VsipConfigurationService configurationService = vsipEngine.getConfigurationService();

		if (frontCamera == null) {
			configurationService.setCustomCameraOrientation(-1);
		} else if (frontCamera) {
			configurationService.setCustomCameraOrientation(1);
		} else {
			configurationService.setCustomCameraOrientation(0);
		}
	}

	/**
	 * Posts the same definition message as notifyDefinitionOn but with isNotify false; returns
	 * false before the engine starts.
	 */
	public boolean notifyDefinitionOff(VideoDefinition definitionType) {
		if (vsipStarted) {
			Message defMessage = handler.obtainMessage(24591);
			defMessage.obj = definitionType;
			Bundle data = new Bundle();
			data.putBoolean("isNotify", false);
			defMessage.setData(data);
			defMessage.sendToTarget();
			return true;
		}
		return false;
	}

	/**
	 * Switches SIP private encryption on only when the temporary configuration reports it as off.
	 */
	private void initPrivateEncrypt() {
		VsipTempConfigService temp = vsipEngine.getTempConfigService();
		Logger.logDebug(TAG, "IPC initPrivateEncrypt");
		if (!temp.isSipPrivateEncrypt()) {
			temp.setSipPrivateEncrypt(true);
			Logger.logDebug(TAG, "IPC initPrivateEncrypt(true)");
		}

	}

	/**
	 * Runs only when initVsip has created the engine and it is not yet started. After a successful
	 * start it sets codec priorities (H263 0, H264 1; PCMU, AAC-LC and AAC-ELD 0, PCMA 2) and
	 * media options. vsipStarted is set before the account check and applyDefinitionSetting
	 * because the messages they post lead to methods that refuse to run while it is false.
	 */
	public void startVsip() {
		if ((vsipEngine != null) && (!vsipStarted)) {
			registerHeadsetReceiver();
			boolean vs = vsipEngine.start();

			if (!vs) {
				Logger.logDebug(TAG, "IPC Vsip service is not start.");
				vsipStarted = false;
			} else {
				avSession = VsipAVSession.getInstance();
				VsipConfigurationService configurationService = vsipEngine.getConfigurationService();

				if (configurationService != null) {
					configurationService.updateVideoCodec("H264", "500", "720x576");

					configurationService.setDTMFMode(3);

					// set the video codes
					{
						List<VideoCode> availableCodes = configurationService.getVideoCodes();
						for (VideoCode c : availableCodes) {
							if ("H263".equals(c.name)) {
								c.priority = 0;
							} else if ("H264".equals(c.name)) {
								c.priority = 1;
							}
						}
						configurationService.setVideoCodes(availableCodes);
					}

					// set the audio codes
					{
						List<AudioCode> availableCodes = configurationService.getAudioCodes();

						for (AudioCode c : availableCodes) {
							if ("PCMU".equals(c.name)) {
								c.priority = 0;
							} else if ("aac-lc".equals(c.name)) {
								c.priority = 0;
							} else if ("aac-eld".equals(c.name)) {
								c.priority = 0;
							} else if ("PCMA".equals(c.name)) {
								c.priority = 2;
							}
						}
						configurationService.setAudioCodes(availableCodes);
					}

					configurationService.setOpenNACK(true);
					configurationService.setOpenFir(1);
					configurationService.setOpenDBC(true);
					configurationService.setOpenErrorConceal(false);
					configurationService.setOpenSipInfo(0);
					configurationService.setAecMode(3);
					VsipEngine.set_audio_codec();
					VsipEngine.set_video_codec();
					Logger.logDebug(TAG, "IPC AecMode : " + configurationService.getAecMode());
					configurationService.setUseCompactForm(true);
					configurationService.setNatTypeInSdp(0);
					configurationService.setSdpSessName("nex");

					// enable av-sync by default
					configurationService.setOpenMediaSync(true);

				}

				VsipAVSession.setAllSpeakerMute(false);
				initPrivateEncrypt();
				vsipStarted = true;
				Logger.logDebug(TAG, "IPC mVsipEngine.start()");
				String sipUri = getSipUri();

				// 如果账号不正常，重新注册账号
				if (sipUri != null && !"".equals(sipUri.trim())) {
					SharedPreferences perferences = PrefsUtils.getPreferences("nexuc_preferences");

					boolean isLogin = perferences.getBoolean("LOGIN_STATUS", false);

					if (isLogin && !accountManager.getFlag(sipUri, "ms.sipserver.example:5656")) {
						Message msg = handler.obtainMessage(24577);
						msg.obj = "ms.sipserver.example:5656";
						handler.sendMessage(msg);
					}

				}

				applyDefinitionSetting();
			}
		} else {
			Logger.logDebug(TAG, "IPC Vsip service is not start.");
		}
	}

	/**
	 * Compares the saved value with each definition's label as text, falling back to standard for
	 * an unknown value, and posts it without the notify flag.
	 */
	private void applyDefinitionSetting() {

		VideoDefinition videoDefinition = VideoDefinition.StandardDefinition;/*
																			 * 标准清晰度
																			 */
		int sd = loadDefinition();
		String definition = String.valueOf(sd);
		if (VideoDefinition.Fluent.getLabel().equals(definition)) {
			videoDefinition = VideoDefinition.Fluent;
		} else if (VideoDefinition.StandardDefinition.getLabel().equals(definition)) {
			videoDefinition = VideoDefinition.StandardDefinition;
		} else if (VideoDefinition.HighDefinition.getLabel().equals(definition)) {
			videoDefinition = VideoDefinition.HighDefinition;
		} else {
			videoDefinition = VideoDefinition.StandardDefinition;
		}
		notifyDefinitionOff(videoDefinition);
	}

	/**
	 * With megaphone on: playout stopped if megaphoneOn is false, loudspeaker off, and the session
	 * unmuted only while lastGetVoiceOk holds. With it off the reverse: playout started,
	 * loudspeaker on and the session muted. Nothing happens without a current session.
	 */
	public void requestMegaphone(boolean on) {

		if (!vsipStarted) {
			Logger.logDebug(TAG, "IPC Vsip service is not start.");
			return;
		}
		VsipAVSession currentSession = VsipAVSession.getCurrentSession();
		if (currentSession == null) {
			return;
		}

		if (on) {
			if (!megaphoneOn) {
				setAudioPlayout(false);
			}

			setSpeakerOutput(false);

			if (lastGetVoiceOk) {
				Logger.logDebug(TAG, "IPC lastGetVoiceOK : " + lastGetVoiceOk);
				currentSession.setSpeakerMute(false);
			} else {
				Logger.logDebug(TAG, "IPC lastGetVoiceOK : " + lastGetVoiceOk);
			}
		} else {
			if (!megaphoneOn) {
				setAudioPlayout(true);
			}

			setSpeakerOutput(true);
			currentSession.setSpeakerMute(true);
		}

		Logger.logDebug(TAG, "IPC Megaphone : " + on);
	}

	/**
	 * Builds "MNA" plus the app version, then the model and OS version each after a space when
	 * they were read, for example "MNA1.0 M O"; a failure reading the version falls back to "1.0".
	 */
	private String buildUserAgent() {
		String model = null;
		String version = null;

		try {
			version = nexucService.getAppVersion();
		} catch (Exception e) {
			e.printStackTrace();
			version = "1.0";
		}

		try {
			model = DeviceInfo.getModel();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String os = null;
		try {
			os = DeviceInfo.getOsVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String ua = "MNA" + version;
		if (model != null) {
			ua += (" " + model);
		}

		if (os != null) {
			ua += (" " + os);
		}

		return ua;

	}

	/**
	 * nextInt(30001) gives 0 to 30000, so the port lies in 20000 to 50000 inclusive.
	 */
	private static int randomUdpPort() {
		return (new Random()).nextInt(30001) + 20000;
	}

	/**
	 * displayName is "ip:port" using the Wi-Fi address and the shared UDP port, or empty with no
	 * address; the info is reported through XMPP and cached for getUserInfo.
	 */
	private void saveUserInfo(String server) {
		String ip;
		SessionConfig userInfo = new SessionConfig();

		userInfo.accountId = "";
		ip = WifiHelper.getInstance(context).getIpAddress();
		userInfo.displayName = ip == null ? "" : ip + ":" + udpPort;
		userInfo.serverAddress = server;
		userInfo.enabled = true;
		userInfo.userName = callIdPrefix;
		XmppManager.getInstance(context).addReportNmaInfo(userInfo);
		this.userInfo = userInfo;
	}

	/**
	 * GetUserInfo
	 */

	public SessionConfig getUserInfo() {
		// Builds the same record as saveUserInfo on first use, but for the default server; after
		// that, or after onText, the cached record is returned.
		if (userInfo == null) {
			String ip;
			SessionConfig userInfo = new SessionConfig();

			userInfo.accountId = "";
			ip = WifiHelper.getInstance(context).getIpAddress();
			userInfo.displayName = ip == null ? "" : ip + ":" + udpPort;
			userInfo.serverAddress = "ms.sipserver.example:5656";
			userInfo.enabled = true;
			userInfo.userName = callIdPrefix;
			XmppManager.getInstance(context).addReportNmaInfo(userInfo);
			this.userInfo = userInfo;
		}
		return userInfo;
	}

	/**
	 * Resets the message receiver, ends calls and then stops capture, and only once the engine has
	 * started.
	 */
	public void stopVsip() {
		if (!vsipStarted) {
			Logger.logDebug(TAG, "IPC Vsip service is not start.");
			return;
		}
		messageReceiver.reset();
		releaseCalls();
		stopCameras();

	}

	/**
	 * Switches the camera of the current session, or of preview channel 8888 when there is none,
	 * then reads back the index now in use.
	 */
	public int switchCamera() {

		VsipAVSession vs = VsipAVSession.getCurrentSession();

		if (vs != null) {
			VsipSipService.mVoiceVideoEngine.changeCamera(vs.getId());
		} else {
			VsipSipService.mVoiceVideoEngine.changeCamera(8888);
		}

		cameraIndex = CameraInfoMgr.getInstance().getCurCameraIndex();

		return cameraIndex;

	}

	public boolean isSpeakerMuted() {
		return muted;
	}

	/**
	 * Maps the saved value to Fluent or High, and anything else to Standard.
	 */
	public VideoDefinition getDefinition() {

		VideoDefinition videoDefinition = VideoDefinition.StandardDefinition;/*
																			 * 标准清晰度
																			 */
		VsipConfigurationService config = vsipEngine.getConfigurationService();
		int sd = loadDefinition();

		if (Integer.valueOf(VideoDefinition.Fluent.getLabel()).intValue() == sd) {
			videoDefinition = VideoDefinition.Fluent;
		} else if (sd == Integer.valueOf(VideoDefinition.HighDefinition.getLabel()).intValue()) {
			videoDefinition = VideoDefinition.HighDefinition;
		} else {
			videoDefinition = VideoDefinition.StandardDefinition;
		}

		return videoDefinition;
	}

	public int getSessionCount() {
		int sessionCount = VsipAVSession.getSessions().size();
		Logger.logDebug(TAG, "IPC VsipAVSession.getSize() : " + sessionCount);
		return sessionCount;
	}

	/**
	 * A negative bitrate keeps the current H264 bitrate; both H264 and H263 get the same size and
	 * bitrate before commit. A zero or negative width or height only logs a warning.
	 */
	private void updateVideoCodecSize(int w, int h, int requestBitrate) {
		if (w > 0 && h > 0) {
			VsipConfigurationService vcs = vsipEngine.getConfigurationService();
			int bandwidth = requestBitrate < 0 ? vcs.getVideoBitrate("H264") : requestBitrate;

			if (vcs != null) {
				Logger.logWarn(TAG, "IPC vcs.updateVideoCodec w:" + w + "   h:" + h + "  b:" + bandwidth);
				vcs.updateVideoCodec("H264", String.valueOf(bandwidth), w + "x" + h);
				vcs.updateVideoCodec("H263", String.valueOf(bandwidth), w + "x" + h);
				vcs.commit();
			}

		} else {
			Logger.logWarn(TAG, "IPC Video size <=  0");
		}
	}

	/**
	 * Start a local preview.
	 */
	void startLocalPreview(SurfaceView localView, int channelId) {
		this.surfaceView = localView;
		this.previewActive = true;
		this.previewStopped = false;
		VsipAVSession session = VsipAVSession.getSession(channelId);

		if (session != null) {
			EventDispatcher.getInstance().notifyPreviewStart(localView, VideoCaptureAndroid.getLocalWidth(), VideoCaptureAndroid.getLocalHeight());
			Logger.logDebug(TAG, "****************main2   " + VideoCaptureAndroid.getLocalWidth() + "       " + VideoCaptureAndroid.getLocalHeight());
		} else {
			EventDispatcher.getInstance().notifyPreviewStart(localView, 720, 480);
		}

	}

	/**
	 * reStartCamera
	 */

	public void reStartCamera() {
		Logger.logDebug(TAG, "IPC reStartCamera");
		VsipAVSession currentSession = VsipAVSession.getCurrentSession();

		if (currentSession != null && currentSession.videochannel >= 0) {
			VsipSipService.mVoiceVideoEngine.restartCamera(currentSession.videochannel);
		} else if (isCameraStarted(8888)) {
			VsipSipService.mVoiceVideoEngine.restartCamera(8888);
		}
	}

	/**
	 * Changes the camera definition.
	 */
	void setDefinition(VideoDefinition definition, boolean isStart) {
		Logger.logDebug(TAG, "IPC requestSetDefinition " + definition.getLabel());
		VsipConfigurationService vcs = vsipEngine.getConfigurationService();
		int lastDefValue = loadDefinition(); // 上一次的清晰度值
		switch (definition) {
		case StandardDefinition:
			updateVideoCodecSize(720, 480, -1);
			av.ave_ViE_SetCaptureCapability(720, 480, 15);
			vcs.setImageQuality(Integer.valueOf(VideoDefinition.StandardDefinition.getLabel()));
			break;

		case Fluent:
			updateVideoCodecSize(720, 480, -1);
			av.ave_ViE_SetCaptureCapability(720, 480, 15);
			vcs.setImageQuality(Integer.valueOf(VideoDefinition.Fluent.getLabel()));
			break;
		default:
			updateVideoCodecSize(720, 480, -1);
			av.ave_ViE_SetCaptureCapability(720, 480, 15);
			vcs.setImageQuality(Integer.valueOf(VideoDefinition.StandardDefinition.getLabel()));
			break;
		}

		Logger.logDebug(TAG, "IPC definition: " + definition.getLabel() + " vcs.getImageQuality" + vcs.getImageQuality());
		VsipEngine.set_video_codec();
		saveDefinition(definition);

		List<VsipAVSession> sessionList = VsipAVSession.getAllSpecialSessions(new DefinitionSessionFilter(this));

		if (isStart && sessionList != null && sessionList.size() > 0 && lastDefValue != Integer.valueOf(definition.getLabel())) {

			EventDispatcher.getInstance().notifyDefinitionChanged(definition);
		}

	}

	/**
	 * saveDefinition
	 */
	private void saveDefinition(VideoDefinition type) {
		if (type == null) {
			type = VideoDefinition.StandardDefinition;
		}
		SharedPreferences preferences = PrefsUtils.getPreferences("nexuc_preferences");
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("VSIP_Definition", Integer.valueOf(type.getLabel()));
		edit.commit();
	}

	/**
	 * Starts a camera (except for audio only sessions).
	 */
	public void startCamera(boolean disableAudio) {
		Logger.logDebug(TAG, "IPC startCamera ");

		VsipAVSession currentOutgoingSession = VsipAVSession.getAnOutgoingVideoSession();
		if (currentOutgoingSession == null || currentOutgoingSession.videochannel == -1) {
			VsipAVSession currentIncomingVideoSession = VsipAVSession.getCallingSession();

			if (currentIncomingVideoSession != null && currentIncomingVideoSession.isVideo()) {
				if (!isCameraStarted(8888)) {
					VsipSipService.mVoiceVideoEngine.StartCamera(8888);
				}
			} else {
				if (isCameraStarted(8888)) {
					VsipSipService.mVoiceVideoEngine.StopCamera(8888);
				} else if (disableAudio) {
					VsipSipService.mVoiceVideoEngine.StartCamera(8888);
				}
			}

		} else {

			// stop the preview camera first.
			if (isCameraStarted(8888)) {
				VsipSipService.mVoiceVideoEngine.StopCamera(8888);
			}

			if (!isCameraStarted(currentOutgoingSession.videochannel)) {
				VsipSipService.mVoiceVideoEngine.StartCamera(currentOutgoingSession.videochannel);
			}
		}
	}

	/**
	 * 开启或关闭摄像头
	 */
	public void requestSetCameraEnabled(boolean isCameraEnabled) {
		Logger.logDebug(TAG, "IPC requestSetCameraEnabled : " + isCameraEnabled);
		cameraEnabled = isCameraEnabled;
		if (isCameraEnabled) {
			startCamera(false);
			VsipAVSession.setAllSpeakerMute(false);
		} else {
			stopCameras();
			VsipAVSession.setAllSpeakerMute(true);
			setSpeakerOutput(false);
			sendSpeakerInfo("");
			endAllCalls();
		}
	}

	/**
	 * Each character is picked uniformly from the 62 letters and digits.
	 */
	private String generateRandomString(int len) {
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		String keyString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

		for (int i = 0; i < len; i++) {
			int number = random.nextInt(keyString.length());
			sb.append(keyString.charAt(number));
		}

		Logger.logDebug(TAG, "IPC map :  " + sb.toString());
		return sb.toString();
	}

	/**
	 * Keeps a server that already matches at least three non-space characters, a colon and one to
	 * five digits; otherwise appends ":5656". "host" becomes "host:5656", "abc:80" stays, and
	 * "a:1" becomes "a:1:5656". Null or blank input returns null.
	 */
	String normalizeServer(String server) {
		String result = null;
		if (server != null && server.trim().length() > 0) {
			result = server;
			if (!result.matches("(\\S{3,}\\:[0-9]{1,5})")) {
				result = server + ":" + "5656";
			}
		}
		return result;
	}

	/**
	 * 注册服务器命令
	 * 
	 * @param server
	 */
	void addAccount(String server) {
		if (!vsipStarted) {
			Logger.logDebug(TAG, "IPC Vsip service is not start.");
			return;
		}

		if (server == null || "".equals(server.trim())) {
			Logger.logDebug(TAG, "IPC add account server is null.");
			return;
		}

		server = normalizeServer(server);

		if (accountManager.getAccount(server) != null) {
			Logger.logDebug(TAG, "IPC add account server : " + server + ", is exits");
			return;
		}

		String sipUri = getSipUri();

		sipUri = StringUtils.parseName(sipUri);

		if (sipUri == null || "".equals(sipUri.trim())) {
			return;
		}

		// This device, as the viewers' commands and comments over its account reach it.
		device = new com.sn.camera.control.DeviceInfo();
		device.deviceId = XmppIdentity.getDeviceDid(context);
		device.deviceName = sipUri;
		device.deviceModel = DeviceInfo.getModel();

		synchronized (accountManager) {
			accountManager.putName(++accountClientId, server);

			VsipAccountService accountService = VsipEngine.getInstance().getAccountService();

			Account account = new Account();
			account.accid = sipUri;
			account.reg_server = server;
			account.username = sipUri;
			account.password = getAuthPassword();
			account.active = true;
			account.reg_expires = 3600;
			account.client_accid = accountClientId;
			account.forceCallId = callIdPrefix;

			int retval = accountService.addAccount(account);

			Logger.logDebug(TAG, "IPC Account sever IP : " + server);
			Logger.logDebug(TAG, "IPC Account username : " + sipUri);
			Logger.logDebug(TAG, "IPC Account pwd : ******");
			Logger.logDebug(TAG, "IPC Account Add result : " + retval);
			if (retval == 0) {
				accountManager.setFlag(getSipUri(), server, true);
			}
		}

	}

	/**
	 * Posts message 24580, then one 24578 message per cached account, and empties the cache right
	 * away, so those accounts can be registered again by addAccount.
	 */
	public void refreshAccounts() {

		if (!vsipStarted) {
			Logger.logDebug(TAG, "IPC Vsip service is not start.");
			return;
		}

		Message msg = handler.obtainMessage(24580);
		handler.sendMessage(msg);

		List<Account> accountList = accountManager.getAccounts();
		if (accountList != null && accountList.size() > 0) {

			for (Account account : accountList) {
				msg = handler.obtainMessage(24578);
				msg.obj = account;
				handler.sendMessage(msg);
			}
		}

		accountManager.clear();
	}

	/**
	 * Starts or stops audio playout on the voice channel of every session the all-calls filter
	 * accepts; does nothing before the engine starts.
	 */
	private void setAudioPlayout(boolean enable) {

		if (!vsipStarted) {
			Logger.logDebug(TAG, "IPC Vsip service is not start.");
			return;
		}
		List<VsipAVSession> sessionList = VsipAVSession.getAllSpecialSessions(new AllCallsFilter(this));
		if (sessionList != null && sessionList.size() > 0) {
			for (VsipAVSession session : sessionList) {
				if (enable) {
					VsipSipService.mVoiceVideoEngine.startAudioPlayout(session.voicechannel);
				} else {
					VsipSipService.mVoiceVideoEngine.stopAudioPlayout(session.voicechannel);
				}
			}
			Logger.logDebug(TAG, "IPC startAudioPlayout : " + enable);
		}

	}

	public boolean isVsipStarted() {
		return vsipStarted;
	}

	/**
	 * Reads the current flash mode and asks for the opposite; nothing happens when the camera
	 * parameters are unavailable.
	 */
	public void toggleFlashlight() {
		Parameters params = VsipSipService.mVoiceVideoEngine.getCameraParams();

		if (params != null) {

			if ("torch".equals(params.getFlashMode())) {
				setFlashlight(false);
				Logger.logDebug(TAG, "IPC requestFlashLightChange : false");
			} else {
				Logger.logDebug(TAG, "IPC requestFlashLightChange : true");
				setFlashlight(true);
			}
		}

	}

	/**
	 * The requested mode is applied only when the camera lists it. Listeners are told whether the
	 * torch is on after the parameters are written back, and hear false when parameters or modes
	 * are missing.
	 */
	public void setFlashlight(boolean isStart) {
		if (!cameraEnabled) {
			return;
		}

		Parameters params = VsipSipService.mVoiceVideoEngine.getCameraParams();

		if (params == null) {
			EventDispatcher.getInstance().notifyFlashlight(false);
			return;
		}

		List<String> flashList = params.getSupportedFlashModes();
		if (flashList == null || flashList.size() == 0) {
			Logger.logDebug(TAG, "IPC requestFlashlight :  list == null");
			EventDispatcher.getInstance().notifyFlashlight(false);
			return;
		}
		Logger.logDebug(TAG, "IPC requestFlashlight :  " + Arrays.toString(flashList.toArray()));

		if (isStart) {
			if (flashList.contains(Parameters.FLASH_MODE_TORCH)) {
				Logger.logDebug(TAG, "IPC requestFlashlight : true");
				params.setFlashMode(Parameters.FLASH_MODE_TORCH);

			}
		} else {
			if (flashList.contains(Parameters.FLASH_MODE_OFF)) {
				Logger.logDebug(TAG, "IPC requestFlashlight : false");
				params.setFlashMode(Parameters.FLASH_MODE_OFF);
			}
		}
		VsipSipService.mVoiceVideoEngine.setCameraParams(params);

		EventDispatcher.getInstance().notifyFlashlight(Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode()));
	}

	/**
	 * Needs both torch and off in the supported modes, so that turning it on and off can both
	 * work.
	 */
	public boolean isFlashlightSupported() {
		Parameters params = VsipSipService.mVoiceVideoEngine.getCameraParams();

		if (params != null) {
			List<String> flashList = params.getSupportedFlashModes();

			boolean isSupportFlashLight = flashList != null && flashList.size() != 0 && flashList.contains(Parameters.FLASH_MODE_TORCH)
					&& flashList.contains(Parameters.FLASH_MODE_OFF);
			Logger.logDebug(TAG, "IPC isSupportFlashLight :  " + isSupportFlashLight);
			return isSupportFlashLight;
		}

		return false;
	}

	/**
	 * Starts one autofocus, then switches to continuous-picture focus when the camera supports it.
	 */
	public void triggerAutoFocus() {

		if (!cameraEnabled) {
			return;
		}

		VsipSipService.mVoiceVideoEngine.autoFocus();

		Camera.Parameters camParams = VsipSipService.mVoiceVideoEngine.getCameraParams();

		if (camParams != null) {
			List<String> modes = camParams.getSupportedFocusModes();
			if (modes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {

				camParams.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				VsipSipService.mVoiceVideoEngine.setCameraParams(camParams);
			}
		}

	}

	public boolean isCameraEnabled() {
		return cameraEnabled;
	}

	/**
	 * 根据保存的音量设置更新静音状态
	 */
	public void loadSpeakerMuteState() {
		if (nexucService != null) {
			Integer volume = new DeviceSettingsStore(context).loadSettings(nexucService.getAccountToken(), nexucService.getAccountId()).getOutputVolume();
			if (volume != null && volume.intValue() > 0) {
				muted = false;
			} else {
				muted = true;
			}
		}
	}

	/**
	 * Only counts cameras; it does not check which way they face.
	 */
	public boolean hasFrontAndBackCamera() {
		return Camera.getNumberOfCameras() >= 2;
	}

	/**
	 * Accepts only +1 or -1 and moves one fifth of the maximum zoom, clamped to 0..max. With max
	 * 30 and current 10, +1 gives 16; with a maximum below 5 the step is 0 and nothing changes.
	 */
	public void adjustZoom(int zoom) {

		if (!cameraEnabled) {
			return;
		}

		if (zoom != 1 && zoom != -1) {
			return;
		}

		Camera.Parameters params = VsipSipService.mVoiceVideoEngine.getCameraParams();
		if (params == null) {
			return;
		}
		int currentValue = params.getZoom();
		int maxValue = params.getMaxZoom();
		int changeValue = maxValue / 5;
		int setValue = currentValue + zoom * changeValue;

		if (setValue <= 0) {
			params.setZoom(0);

		} else if (setValue >= maxValue) {
			params.setZoom(maxValue);

		} else {
			params.setZoom(setValue);
		}

		Logger.logDebug(TAG, "IPC maxValue : " + maxValue + "   setValue : " + setValue);
		Logger.logDebug(TAG, "IPC ------------" + params.flatten());

		VsipSipService.mVoiceVideoEngine.setCameraParams(params);

	}

	/**
	 * isCameraStarted
	 */

	private boolean isCameraStarted(int channel) {
		return VsipSipService.mVoiceVideoEngine.isStartCamera(channel);
	}

	/**
	 * Splits on runs of CR and LF and cuts each line at its first '=': "a=1\r\nb=x=y" gives a→1
	 * and b→x=y, and "a=" gives an empty value. Lines starting with '=' or without one are
	 * skipped, and empty input returns an empty map.
	 */
	HashMap parseParams(String content) {
		HashMap map = new HashMap();

		if ((content == null) || (content.trim().length() == 0)) {
			return map;
		}

		String regExp = "[\\r\\n]+";
		Pattern p = Pattern.compile(regExp);

		String[] lines = p.split(content);
		for (String line : lines) {
			try {
				int index = line.indexOf("=");
				if ((index != -1) && (index != 0) && (index != line.length())) {
					String key = line.substring(0, index);
					String value = line.substring(index + 1, line.length());
					map.put(key, value);
				} else if (index == line.length()) {
					map.put(line.substring(0, index), "");
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		return map;
	}

}
