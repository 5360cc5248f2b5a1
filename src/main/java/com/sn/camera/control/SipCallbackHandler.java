/*
 * Receives the VSIP stack's callbacks for the camera device and turns them into actions on the
 * owning VsipManager and on the EventDispatcher listeners. Most callbacks are only logged. INFO
 * messages are parsed into camera controls: megaphone, flashlight, camera switch and zoom.
 * Incoming calls are accepted one at a time, with every other session hung up first.
 * Media-control, network, registration and video-statistics events update the owner's fields or
 * post messages to its handler. State kept between calls: the megaphone value and session id are
 * shared by the megaphone requests and call termination, networkState spans network events, and
 * bitrateSum spans statistics callbacks.
 */
package com.sn.camera.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.sn.camera.R;
import com.sn.camera.model.TransferState;
import com.sn.camera.service.listeners.EventDispatcher;
import com.sn.camera.service.listeners.EventDispatcher2;
import com.sn.camera.utils.Logger;

import java.util.HashMap;
import java.util.List;

import org.starnet.vsip.VsipCallback;
import org.starnet.vsip.events.VsipAccountEventArgs;
import org.starnet.vsip.events.VsipErrorMsgEventArgs;
import org.starnet.vsip.events.VsipFxoEventArgs;
import org.starnet.vsip.events.VsipInviteEventArgs;
import org.starnet.vsip.events.VsipMediaControlEventArgs;
import org.starnet.vsip.events.VsipMessageStatusEventArgs;
import org.starnet.vsip.events.VsipMessagingEventArgs;
import org.starnet.vsip.events.VsipMsrpEventArgs;
import org.starnet.vsip.events.VsipNetworkEventArgs;
import org.starnet.vsip.events.VsipNetworkEventTypes;
import org.starnet.vsip.events.VsipPhoneEventArgs;
import org.starnet.vsip.events.VsipRegistrationEventArgs;
import org.starnet.vsip.events.VsipRegistrationEventTypes;
import org.starnet.vsip.events.VsipSubscriptionEventArgs;
import org.starnet.vsip.events.VsipTransferEventArgs;
import org.starnet.vsip.media.VideoShowArgs;
import org.starnet.vsip.media.VoiceVideoEngine;
import org.starnet.vsip.media.VsipMediaType;
import org.starnet.vsip.model.Account;
import org.starnet.vsip.model.VsipHistoryLog;
import org.starnet.vsip.service.impl.VsipAccountService;
import org.starnet.vsip.service.impl.VsipTempConfigService;
import org.starnet.vsip.sip.VsipAVSession;
import org.starnet.vsip.util.CameraInfoMgr;
import org.webrtc.videoengine.VideoCaptureAndroid;

public class SipCallbackHandler implements VsipCallback {

	/**
	 * Value from the session that holds the megaphone. It is null before any request and "" after
	 * release, and it is what sendSpeakerInfo reports.
	 */
	private String megaphoneValue;
	/**
	 * Id of the session holding the megaphone, or -1 when none; TERMINATED compares against it to
	 * release the megaphone when that call ends.
	 */
	private int megaphoneSessionId;
	/**
	 * Last network event type seen while VSIP is started. It is null until the first event, so the
	 * first CONNECTED always counts as a change.
	 */
	private VsipNetworkEventTypes networkState;
	/**
	 * Running sum of outgoing bitrates across statistics callbacks, flushed and reset whenever
	 * owner.zoomStep is even.
	 */
	private int bitrateSum;
	private Context context;
	final VsipManager owner;

	public SipCallbackHandler(final VsipManager vsipManager, Context context) {
		owner = vsipManager;
		megaphoneValue = null;
		megaphoneSessionId = -1;
		networkState = null;
		bitrateSum = 0;
		this.context = context;
	}

	public void callbackAccount(VsipAccountEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackAccount()...getEventType : " + args.getEventType().toString());
	}

	/**
	 * Hangs up each session except sessionId, because SessionIdFilter matches the ids that differ;
	 * a null or empty list does nothing.
	 */
	private void hangUpOtherSessions(final int sessionId) {
		List<VsipAVSession> otherSessions = VsipAVSession.getAllSpecialSessions(new SessionIdFilter(this, sessionId));
		if (otherSessions != null && otherSessions.size() > 0) {
			for (VsipAVSession session : otherSessions) {
				session.hangUpCall();
			}
		}
	}

	/**
	 * The value is only logged; any message carrying the f key toggles the flashlight, whatever
	 * its content.
	 */
	private void handleFlashChange(final String value) {
		Logger.logDebug(VsipManager.TAG, "IPC flashChange : value = " + value);
		owner.toggleFlashlight();
	}

	private void handleMegaphoneEnable(final String value, final int sessionId) {
		Logger.logDebug(VsipManager.TAG, "IPC megaphoneEnable : value = " + value);
		// With the camera disabled the request is ignored entirely, and no speaker info is sent.
		if (!owner.cameraEnabled) {
			Logger.logDebug(VsipManager.TAG, "IPC megaphoneEnable : value = " + value + " isCameraEnable = false");
			return;
		}
		// A non-empty value turns the megaphone on and mutes every session's speaker. The first
		// such value claims ownership, and later requests from any session keep the original value
		// and session id.
		if (!"".equals(value) && value != null) {
			if (megaphoneValue == null || "".equals(megaphoneValue)) {
				megaphoneValue = value;
				megaphoneSessionId = sessionId;
			}
			owner.requestMegaphone(true);
			VsipAVSession.setAllSpeakerMute(true);
		} else {
			megaphoneValue = "";
			megaphoneSessionId = -1;
			owner.requestMegaphone(false);
			VsipAVSession.setAllSpeakerMute(owner.muted);
		}
		// Reports the current holder's value, or an empty string after release.
		owner.sendSpeakerInfo(megaphoneValue);
	}

	/**
	 * Every INFO message goes to notifySipInfo first, but only text/simple content is parsed into
	 * parameters. Keys a, f, s and z are handled in that order, so one message can change several
	 * controls.
	 */
	private void handleSimpleTextMessage(final VsipMessagingEventArgs msg) {
		EventDispatcher2.getInstance().notifySipInfo(owner.device, msg.getContentType(), msg.getContent());
		if ("text/simple".equals(msg.getContentType())) {
			HashMap<String, String> paramList = owner.parseParams(msg.getContent());
			if (paramList.containsKey("a")) {
				handleMegaphoneEnable(paramList.get("a"), msg.getSessionId());
			}
			if (paramList.containsKey("d")) {
			}
			if (paramList.containsKey("f")) {
				handleFlashChange(paramList.get("f"));
			}
			if (paramList.containsKey("s")) {
				handleCameraSwitch(paramList.get("s"));
			}
			if (paramList.containsKey("z")) {
				handleZoomSwitch(paramList.get("z"));
			}
		}
	}

	/**
	 * Debug aid: logs the current session's remote view size, but only when a session with the
	 * given id exists.
	 */
	private void logViewSize(final int sessionId) {
		if (VsipAVSession.getSession(sessionId) != null) {
			int viewW = VsipAVSession.getCurrentSession().getRemoteViewWidth();
			int viewH = VsipAVSession.getCurrentSession().getRemoteViewHeight();
			Logger.logDebug(VsipManager.TAG, "---------- View Height :  " + viewH);
			Logger.logDebug(VsipManager.TAG, "---------- View Width :  " + viewW);
		}
	}

	/**
	 * As with the flashlight, the value is only logged; the s key alone switches the camera.
	 */
	private void handleCameraSwitch(final String value) {
		Logger.logDebug(VsipManager.TAG, "IPC cameraSwitch : value = " + value);
		owner.switchCamera();
	}

	private void handleZoomSwitch(final String value) {
		Logger.logDebug(VsipManager.TAG, "IPC zoomSwitch : value = " + value);
		// i zooms by -1 and o by +1; any other value is ignored.
		if ("i".equals(value)) {
			owner.adjustZoom(-1);
		} else if ("o".equals(value)) {
			owner.adjustZoom(1);
		}
	}

	public void callbackCallWaiting(VsipInviteEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackCallWaiting() : " + args);
	}

	public void callbackErrorMsg(VsipErrorMsgEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackErrorMsg()..." + args.toString());
		// Only a CAMERA error is acted on, and it is reported as a disconnect with the
		// camera-start failure text; other types are just logged.
		switch (args.getEventType()) {
		case CAMERA:
			EventDispatcher.getInstance().notifyDisconnected(owner.context.getString(R.string.vsip_error_camera_start_fail));
			break;
		}
	}

	public void callbackEventMessage(VsipMessagingEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackEventMessage() : " + args);
	}

	public void callbackFinishCall() {
		Logger.logDebug(VsipManager.TAG, "IPC callbackFinishCall().");
	}

	public void callbackFxoEvent(VsipFxoEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackFxoEvent()...");
	}

	public boolean callbackInBlacklist(String value) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackInBlacklist()...");
		return false;
	}

	public boolean callbackInLogin(int a, int b) {
		return false;
	}

	public void callbackInsertCallLog(VsipHistoryLog log) {
	}

	public void callbackInvite(VsipInviteEventArgs args) {
		Logger.logDebug(VsipManager.TAG, " IPC callbackInvite(): " + args.toString());
		Logger.logDebug(VsipManager.TAG, " IPC callbackInvite(): " + args.getEventType().name());
		// Looked up before the switch; INCOMING uses it to refuse or accept the call.
		VsipAVSession session = VsipAVSession.getSession(args.getSessionId());
		switch (args.getEventType()) {
		case TERMINATED:
			// If the ending call held the megaphone, release it and report an empty speaker value,
			// so the state no longer points at a finished session.
			if (megaphoneSessionId == args.getSessionId()) {
				Logger.logDebug(VsipManager.TAG, " IPC callbackm end speaker ,stop");
				megaphoneSessionId = -1;
				megaphoneValue = "";
				owner.setSpeakerOutput(false);
				owner.sendSpeakerInfo("");
			}
			// Once no sessions remain, speaker output is switched off.
			if (VsipAVSession.getSessions().size() <= 0) {
				Logger.logDebug(VsipManager.TAG, " IPC callbackInvite()  notifyPlayEnd");
				owner.setSpeakerOutput(false);
			}
			break;
		case INCOMING:
			// With the camera disabled the call is refused, and the method returns before
			// startCamera runs.
			if (!owner.cameraEnabled) {
				session.hangUpCall();
				Logger.logDebug(VsipManager.TAG, " IPC callbackInvite(): hangUpCall, camera is closed.");
				return;
			}
			VsipAVSession.setAllSpeakerMute(owner.muted);
			EventDispatcher.getInstance().notifyHangUp();
			VsipTempConfigService.getInstance().setConferenceMode(true);
			VsipAVSession[] emptyArray = new VsipAVSession[0];
			VsipAVSession[] sessions = VsipAVSession.getSessions().values().toArray(emptyArray);
			// Channel list for setVideoType: -1 first, then each current session's video channel,
			// so sessions on channels 3 and 5 give [-1, 3, 5]. It is built before the other
			// sessions are hung up, so it still includes them.
			Integer[] mkIds = new Integer[sessions.length + 1];
			mkIds[0] = -1;
			for (int i = 0; i < sessions.length; i++) {
				mkIds[i + 1] = sessions[i].videochannel;
			}
			VoiceVideoEngine.setVideoType(11, 1, mkIds);
			// Only one call stays up: every other session is hung up before this one is accepted
			// with video.
			hangUpOtherSessions(args.getSessionId());
			session.acceptCall(VsipMediaType.video, 200);
			if (owner.nexucService != null) {
				owner.nexucService.updateStatusPresence(TransferState.preview);
			}
			EventDispatcher.getInstance().notifyAudioMute(true);
			break;
		}
		// Runs after every event type, TERMINATED included; only the refused INCOMING path skips
		// it.
		owner.startCamera(false);
	}

	public boolean callbackIsPreviewRemote(VsipAVSession session) {
		return false;
	}

	/**
	 * Handles media control events from the SIP stack.
	 */
	@SuppressLint("NewApi")
	public void callbackMediaControl(VsipMediaControlEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackMediaControl()  : " + args.toString());
		switch (args.getEventType()) {
		case addRemoteView:
			Logger.logDebug(VsipManager.TAG, "IPC callbackMediaControl()  : addRemoteView");
			break;
		// The local view turns speaker output on and hands the event's surface and session id to
		// startLocalPreview.
		case addLocalView:
			owner.setSpeakerOutput(true);
			Logger.logDebug(VsipManager.TAG, "IPC callbackMediaControl()  callback: addLocalView");
			logViewSize(args.getSessionId());
			owner.startLocalPreview(args.getSurfaceView(), args.getSessionId());
			break;
		case removeLocalPreView:
			Logger.logDebug(VsipManager.TAG, "IPC callbackMediaControl()  : removeLocalPreView");
			break;
		// A local preview turns speaker output off and stores the surface in owner.surfaceView,
		// which listeners receive along with the capture width and height.
		case addLocalPreView:
			owner.setSpeakerOutput(false);
			Logger.logDebug(VsipManager.TAG, "IPC callbackMediaControl()  : addLocalPreView");
			logViewSize(args.getSessionId());
			owner.surfaceView = args.getSurfaceView();
			EventDispatcher.getInstance().notifyPreviewStop(owner.surfaceView, VideoCaptureAndroid.getLocalWidth(),
					VideoCaptureAndroid.getLocalHeight());
			break;
		case createAudioSourceFailed:
			Logger.logDebug(VsipManager.TAG, "IPC callbackMediaControl()  : createAudioSourceFailed");
			EventDispatcher.getInstance().notifyDisconnected(owner.context.getString(R.string.vsip_error_audio_source_fail));
			break;
		case stopCamera:
			int param = args.getArg0();
			// Only an arg0 of 10000 is acted on. It restores the camera index, resets listeners,
			// sets presence back to up when the camera is enabled, unmutes audio and announces
			// readiness; other values are ignored.
			if (param == 10000) {
				CameraInfoMgr.getInstance().setCurCameraIndex(owner.cameraIndex);
				EventDispatcher.getInstance().notifyReset();
				if (owner.cameraEnabled && owner.nexucService != null) {
					owner.nexucService.updateStatusPresence(TransferState.up);
				}
				EventDispatcher.getInstance().notifyAudioMute(false);
				EventDispatcher.getInstance().notifyReady();
			}
			break;
		}
	}

	public void callbackMessageStatus(VsipMessageStatusEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackMessageStatus" + args);
		EventDispatcher2.getInstance().notifyMessageStatus(owner.device, args);
	}

	public void callbackMessaging(VsipMessagingEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackMessaging()..." + args.toString());
		switch (args.getEventType()) {
		case MESSAGE:
			Logger.logDebug(VsipManager.TAG, "ipc Message getContentType : " + args.getContentType());
			Logger.logDebug(VsipManager.TAG, "ipc Message getContent: " + args.getContent());
			// Plain messages reach listeners only while a preview is active; otherwise they are
			// dropped after logging.
			if (owner.previewActive) {
				EventDispatcher2.getInstance().notifySipMessage(owner.device, args.getContentType(), args.getContent());
			}
			break;
		case INFO:
			Logger.logDebug(VsipManager.TAG, "ipc Message_info getContentType : " + args.getContentType());
			Logger.logDebug(VsipManager.TAG, "ipc Message_info getContent: " + args.getContent());
			// INFO messages carry the camera control parameters.
			handleSimpleTextMessage(args);
			break;
		}
	}

	public void callbackMsrp(VsipMsrpEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackMsrp()...");
	}

	public void callbackNetwork(VsipNetworkEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackNetwork()... " + args.toString());
		// Events that arrive before VSIP starts are ignored and leave networkState unchanged.
		if (!owner.vsipStarted) {
			Logger.logDebug(VsipManager.TAG, "IPC Vsip service is not start.");
			return;
		}
		switch (args.getEventType()) {
		case CONNECTED:
			// A repeated CONNECTED returns early, so the change message goes out once per
			// transition to connected.
			if (networkState != VsipNetworkEventTypes.CONNECTED) {
				Logger.logDebug(VsipManager.TAG, "IPC CONNECTED change");
				owner.networkConnected = true;
				// network state changed message
				owner.handler.sendEmptyMessage(24583);
			} else {
				return;
			}
			break;
		case DISCONNECTED:
			Logger.logDebug(VsipManager.TAG, "IPC callbackNetwork DISCONNECTED");
			owner.networkConnected = false;
			break;
		default:
			break;
		}
		// DISCONNECTED and other types are recorded here, so the next CONNECTED counts as a change
		// again.
		networkState = args.getEventType();
	}

	public void callbackPhoneDevice(VsipPhoneEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackPhoneDevice()...");
	}

	public void callbackPingResult(String ip, int nPort, int iSend, int iReceived, float fLost, int iRoundTripAvg, int iStatus) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackPingResult... IP:" + ip + "  port:" + nPort + "  send:" + iSend + "  recv:" + iReceived
				+ "  lost:" + fLost + "  maxRtt:" + iRoundTripAvg + "  status:" + iStatus);
	}

	public void callbackReg(VsipRegistrationEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackReg().. account.Id=" + args.getAccountID() + "  getEventType="
				+ args.getEventType().toString());
		Logger.logDebug(VsipManager.TAG, "IPC callbackReg() getSipCode:" + (int) args.getSipCode());

		// On success the account is stored under its client id when an account manager exists, and
		// presence goes to up only if the camera is also enabled. REGISTRATION_NOK does nothing.
		if (VsipRegistrationEventTypes.REGISTRATION_OK == args.getEventType()) {
			final Account account = VsipAccountService.getAccountByClientID(args.getAccountID());

			if (owner.accountManager != null) {
				owner.accountManager.putAccount(args.getAccountID(), account);
				if (owner.nexucService != null && owner.cameraEnabled) {
					owner.nexucService.updateStatusPresence(TransferState.up);
				}

				Logger.logDebug(VsipManager.TAG, "IPC account.state " + account.state);
				Logger.logDebug(VsipManager.TAG, "IPC account.status " + account.status);
				Logger.logDebug(VsipManager.TAG, "IPC account.statusCode " + account.statusCode);
				Logger.logDebug(VsipManager.TAG, "IPC account.client_accid " + account.client_accid);
				Logger.logDebug(VsipManager.TAG, "IPC account.reg_server " + account.reg_server);
			}
		} else if (VsipRegistrationEventTypes.REGISTRATION_NOK == args.getEventType()) {
		}
	}

	public void callbackRegSubjectInfo(Account arg0, int arg1, int arg2, int arg3, int arg4) {

	}

	/**
	 * statistic video info
	 */
	public void callbackShowVideoArgs(VideoShowArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackShowVideoArgs() ：" + args.toString());
		Logger.logDebug(VsipManager.TAG, "IPC ShowVideoArgs bitRateI=" + VideoShowArgs.bitRateI + "  bitRateO=" + VideoShowArgs.bitRateO
				+ "  frameRateI=" + VideoShowArgs.frameRateI + "  frameRateO=" + VideoShowArgs.frameRateO + "  packetLoss="
				+ VideoShowArgs.packetLoss + "  showchannel=" + VideoShowArgs.showchannel);
		// Accumulates on every callback, whether or not this one flushes.
		bitrateSum += VideoShowArgs.bitRateO;

		// When owner.zoomStep is even, the sum is sent and reset; when it is odd, the sum keeps
		// accumulating. A zero sum is reset without sending a message.
		if (owner.zoomStep % 2 == 0) {
			if (bitrateSum != 0) {
				// bitrate change message
				Message bitrateChange = owner.handler.obtainMessage(24588);
				// Halves the sum, divides by 8 and rounds up: a sum of 1000 gives 62.5, which is
				// sent as 63.
				double result = (bitrateSum * 1.0) / 2.0 / 8.0;
				bitrateChange.obj = (int) Math.ceil(result);

				owner.handler.sendMessage(bitrateChange);
			}
			bitrateSum = 0;
		}
		// owner.zeroFrameRateCount counts consecutive callbacks with zero outgoing frame rate. The
		// 60th sends the message and restarts the count, and any nonzero rate resets it.
		if (VideoShowArgs.frameRateO == 0) {
			owner.zeroFrameRateCount++;
			if (owner.zeroFrameRateCount == 60) {
				// outgoing frame rate stayed at zero
				Message framesStopped = owner.handler.obtainMessage(24587);
				owner.handler.sendMessage(framesStopped);
				owner.zeroFrameRateCount = 0;
			}
		} else {
			owner.zeroFrameRateCount = 0;
		}
	}

	public void callbackStopRecord(int arg0) {

	}

	public void callbackSubscription(VsipSubscriptionEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackSubscription()...");
	}

	public void callbackTransfer(VsipTransferEventArgs args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackTransfer() : " + args);
	}

	public void callbackVideoChangeSize(Bundle args) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackVideoChangeSize()...");

		// Sizes come from the current session and are only logged.
		int w = VsipAVSession.getCurrentSession().getRemoteViewWidth();
		int h = VsipAVSession.getCurrentSession().getRemoteViewHeight();

		Logger.logDebug(VsipManager.TAG, "IPC callbackVideoChangeSize()...width : " + w + " height" + h);
	}

	public void callbackXferFinishCall(int arg0) {
		Logger.logDebug(VsipManager.TAG, "IPC callbackXferFinishCall()...");
	}

}
