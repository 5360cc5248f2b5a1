// Stand-in for the VSIP SDK's call session: viewers' calls in a session registry, and the network's entry points for a viewer.
package org.starnet.vsip.sip;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.starnet.vsip.VsipApplication;
import org.starnet.vsip.events.VsipInviteEventArgs;
import org.starnet.vsip.events.VsipInviteEventTypes;
import org.starnet.vsip.events.VsipMediaControlEventArgs;
import org.starnet.vsip.events.VsipMediaControlEventTypes;
import org.starnet.vsip.events.VsipMessageStatusEventArgs;
import org.starnet.vsip.events.VsipMessageStatusEventTypes;
import org.starnet.vsip.events.VsipMessagingEventArgs;
import org.starnet.vsip.events.VsipMessagingEventTypes;
import org.starnet.vsip.media.VsipMediaType;
import org.starnet.vsip.service.impl.VsipSipService;

public class VsipAVSession {

	public interface Filter {
		boolean isMatch(VsipAVSession session);
	}

	/** arg0 of the stopCamera event sent once the last call has ended. */
	private static final int CAMERA_STOPPED = 10000;
	/** SIP answer the viewer sends to an INFO. */
	private static final int SIP_OK = 200;

	private static final Map<Integer, VsipAVSession> sessions = new ConcurrentHashMap<Integer, VsipAVSession>();
	private static final AtomicInteger nextId = new AtomicInteger(1);
	private static final AtomicInteger nextChannel = new AtomicInteger(0);
	private static volatile VsipAVSession currentSession;

	/** -1 for a call without video. */
	public int videochannel;
	public int voicechannel;
	private final int id;
	private final boolean video;
	private volatile VsipInviteState state = VsipInviteState.INCOMING;

	private VsipAVSession(boolean video) {
		id = nextId.getAndIncrement();
		this.video = video;
		videochannel = video ? nextChannel.getAndIncrement() : -1;
		voicechannel = nextChannel.getAndIncrement();
	}

	/**
	 * A viewer's INVITE: the new call becomes the current one and is reported INCOMING.
	 */
	public static VsipAVSession receiveInvite(boolean video) {
		final VsipAVSession session = new VsipAVSession(video);
		sessions.put(session.id, session);
		currentSession = session;
		notifyInvite(VsipInviteEventTypes.INCOMING, session.id);
		return session;
	}

	/**
	 * A viewer's SIP INFO on this call, e.g. "z=i" or "a=1" (CR/LF-separated key=value lines).
	 */
	public void receiveInfo(String contentType, String content) {
		receiveMessaging(VsipMessagingEventTypes.INFO, contentType, content);
	}

	/**
	 * A viewer's SIP MESSAGE on this call, e.g. "c=<nid>:<base64 text>".
	 */
	public void receiveMessage(String contentType, String content) {
		receiveMessaging(VsipMessagingEventTypes.MESSAGE, contentType, content);
	}

	/**
	 * A viewer's BYE: the call ends as if hung up here.
	 */
	public void receiveBye() {
		hangUpCall();
	}

	public static Map<Integer, VsipAVSession> getSessions() {
		return sessions;
	}

	public static List<VsipAVSession> getAllSpecialSessions(Filter filter) {
		List<VsipAVSession> result = new ArrayList<VsipAVSession>();
		for (VsipAVSession session : sessions.values()) {
			if (filter.isMatch(session)) {
				result.add(session);
			}
		}
		return result;
	}

	public static VsipAVSession getSession(int id) {
		return sessions.get(id);
	}

	/**
	 * The latest call still kept, else any kept call, else null.
	 */
	public static VsipAVSession getCurrentSession() {
		VsipAVSession session = currentSession;
		if (session != null && sessions.containsKey(session.id)) {
			return session;
		}
		Iterator<VsipAVSession> remaining = sessions.values().iterator();
		return remaining.hasNext() ? remaining.next() : null;
	}

	/**
	 * A call not yet accepted.
	 */
	public static VsipAVSession getCallingSession() {
		for (VsipAVSession session : sessions.values()) {
			if (session.state == VsipInviteState.INCOMING) {
				return session;
			}
		}
		return null;
	}

	/**
	 * An accepted call that sends video.
	 */
	public static VsipAVSession getAnOutgoingVideoSession() {
		for (VsipAVSession session : sessions.values()) {
			if (session.state == VsipInviteState.CONNECTED && session.video) {
				return session;
			}
		}
		return null;
	}

	public static VsipAVSession getInstance() {
		return getCurrentSession();
	}

	public static void endAllCalls() {
		for (VsipAVSession session : sessions.values()) {
			session.hangUpCall();
		}
	}

	public static void setAllSpeakerMute(boolean mute) {
	}

	public int getId() {
		return id;
	}

	public VsipInviteState getState() {
		return state;
	}

	public boolean isVideo() {
		return video;
	}

	/**
	 * Every call here is a viewer calling in.
	 */
	public boolean isIncoming() {
		return true;
	}

	/**
	 * Accepts the call. It is reported CONNECTED and, with video, hands the project a new view for
	 * the picture it sends.
	 */
	public void acceptCall(VsipMediaType mediaType, int code) {
		if (state != VsipInviteState.INCOMING) {
			return;
		}
		state = VsipInviteState.CONNECTED;
		notifyInvite(VsipInviteEventTypes.CONNECTED, id);
		if (video) {
			VsipSipService.notifyCallbacks(callback -> callback.callbackMediaControl(new VsipMediaControlEventArgs(
					VsipMediaControlEventTypes.addLocalView, id, new SurfaceView(VsipApplication.getApplication()), 0)));
		}
	}

	/**
	 * Ends the call: it leaves the registry, stops its camera channel and is reported TERMINATED.
	 * When no call is left the camera is reported stopped.
	 */
	public void hangUpCall() {
		if (sessions.remove(id) == null) {
			return;
		}
		state = VsipInviteState.TERMINATED;
		if (videochannel != -1 && VsipSipService.mVoiceVideoEngine.isStartCamera(videochannel)) {
			VsipSipService.mVoiceVideoEngine.StopCamera(videochannel);
		}
		notifyInvite(VsipInviteEventTypes.TERMINATED, id);
		if (sessions.isEmpty()) {
			VsipSipService.notifyCallbacks(callback -> callback.callbackMediaControl(new VsipMediaControlEventArgs(
					VsipMediaControlEventTypes.stopCamera, id, null, CAMERA_STOPPED)));
		}
	}

	/**
	 * Sends a SIP INFO to the viewer, who answers it with 200.
	 */
	public void sendInfo(final String contentType, final String content) {
		VsipSipService.notifyCallbacks(callback -> callback.callbackMessageStatus(new VsipMessageStatusEventArgs(
				VsipMessageStatusEventTypes.INFO_SEND, content, SIP_OK)));
	}

	public void setSpeakerMute(boolean mute) {
	}

	/**
	 * Viewers send no video, so there is no remote view.
	 */
	public int getRemoteViewWidth() {
		return 0;
	}

	public int getRemoteViewHeight() {
		return 0;
	}

	private void receiveMessaging(VsipMessagingEventTypes eventType, String contentType, String content) {
		VsipSipService.notifyCallbacks(callback -> callback.callbackMessaging(new VsipMessagingEventArgs(eventType, contentType, content, id)));
	}

	private static void notifyInvite(VsipInviteEventTypes eventType, int sessionId) {
		VsipSipService.notifyCallbacks(callback -> callback.callbackInvite(new VsipInviteEventArgs(eventType, sessionId)));
	}
}
