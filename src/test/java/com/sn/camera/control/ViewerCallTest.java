package com.sn.camera.control;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.service.NexucService;
import com.sn.camera.service.listeners.CallListener;
import com.sn.camera.service.listeners.EventDispatcher2;
import com.sn.camera.ui.main.DialogSetting;
import com.sn.camera.ui.main.Main2Activity;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.starnet.vsip.VsipEngine;
import org.starnet.vsip.events.VsipMessageStatusEventArgs;
import org.starnet.vsip.media.VoiceVideoEngine;
import org.starnet.vsip.service.impl.VsipAccountService;
import org.starnet.vsip.service.impl.VsipSipService;
import org.starnet.vsip.sip.VsipAVSession;
import org.starnet.vsip.sip.VsipInviteState;
import org.starnet.vsip.util.CameraInfoMgr;

import standin.StandIns;

/**
 * A viewer calls the running app over SIP video and commands the camera, as the network delivers
 * it through the SIP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerCallTest {
	/** What the app asked of the loudspeaker and what it told viewers. */
	static final List<String> speaker = new ArrayList<>();
	static final List<String> heard = new ArrayList<>();
	private VoiceVideoEngine engine;
	private AppHost host;
	private VsipManager manager;

	static class Engine extends VoiceVideoEngine {
		@Override
		public void setSpeakerOn(int on) {
			speaker.add("" + on);
		}
	}

	static class Listener implements CallListener {
		public void onMessageStatus(DeviceInfo device, VsipMessageStatusEventArgs args) {
			heard.add(args.getContent());
		}

		public void onSipMessage(DeviceInfo device, String type, String content) {}
		public void onSipInfo(DeviceInfo device, String type, String content) {}
	}

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		engine = VsipSipService.mVoiceVideoEngine;
		VsipSipService.mVoiceVideoEngine = new Engine();
	}

	@After
	public void tearDown() {
		VsipAVSession.getSessions().clear();
		VsipSipService.mVoiceVideoEngine = engine;
		StandIns.stop();
	}

	private View preview(Main2Activity activity) {
		ViewGroup container = activity.findViewById(R.id.surfaceview_container);
		return container.getChildCount() == 0 ? null : container.getChildAt(0);
	}

	private View overlay() {
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(host.app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (v.findViewById(R.id.pop_screen_layout) != null) {
				return v;
			}
		}
		return null;
	}

	private void info(VsipAVSession call, String body) {
		call.receiveInfo("text/simple", body);
		host.run(200);
	}

	@Test
	public void viewerCallsIn() {
		host = new AppHost();
		host.launch();
		assertTrue(host.runUntil(() -> host.find(Main2Activity.class) != null && host.service(NexucService.class) != null, 60000));
		manager = VsipManager.getInstance(host.app);
		// the device's SIP account is registered and kept under its server
		assertTrue(host.runUntil(() -> manager.accountManager.getAccount("ms.sipserver.example") != null, 10000));
		assertSame(VsipAccountService.getAccountByClientID(manager.accountManager.indexOfName("ms.sipserver.example:5656")),
				manager.accountManager.getAccount("ms.sipserver.example"));
		// an engine restart takes the account off the stopped engine and registers it anew
		int clientId = manager.accountManager.indexOfName("ms.sipserver.example:5656");
		manager.stopEngine();
		assertTrue(host.runUntil(() -> manager.accountManager.indexOfName("ms.sipserver.example:5656") > clientId
				&& manager.accountManager.getAccount("ms.sipserver.example") != null, 10000));
		assertNull(VsipAccountService.getAccountByClientID(clientId));
		Main2Activity main = host.find(Main2Activity.class);
		View localPreview = preview(main);
		Listener listener = new Listener();
		EventDispatcher2.getInstance().register(listener);

		// accepted with video: the call's view replaces the local preview on the camera screen
		VsipAVSession call = VsipAVSession.receiveInvite(true);
		assertTrue(host.runUntil(() -> preview(main) != localPreview, 3000));
		assertEquals(VsipInviteState.CONNECTED, call.getState());
		assertSame(manager.surfaceView, preview(main));

		// talk-back: the viewer's mic takes the loudspeaker, the other viewers are told who has it
		speaker.clear();
		info(call, "a=viewer1");
		info(call, "a=");
		assertEquals(List.of("0", "1"), speaker);
		assertEquals(List.of("m=viewer1", "m="), heard);

		// torch, zoom and camera switch on a camera that has them
		Camera.Parameters params = VsipSipService.mVoiceVideoEngine.getCameraParams();
		params.set("flash-mode-values", "off,torch");
		params.set("max-zoom", "30");
		info(call, "f=");
		assertEquals("torch", params.getFlashMode());
		info(call, "z=o");
		assertEquals(6, params.getZoom());
		info(call, "z=i");
		assertEquals(0, params.getZoom());
		info(call, "s=");
		assertEquals(1, CameraInfoMgr.getInstance().getCurCameraIndex());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		// a comment shows on the camera screen
		call.receiveMessage("text/simple", "c=n7:" + Base64.getEncoder().encodeToString("Nice view".getBytes()));
		assertTrue(host.runUntil(() -> "Nice view".equals(ShadowToast.getTextOfLatestToast()), 3000));

		// a headset takes the loudspeaker off while a viewer watches, unplugging gives it back
		speaker.clear();
		host.app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
		host.run(200);
		host.app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
		assertTrue(host.runUntil(() -> speaker.size() == 2, 3000));
		assertEquals(List.of("0", "1"), speaker);

		// one viewer at a time: a second call ends the first
		VsipAVSession second = VsipAVSession.receiveInvite(true);
		assertTrue(host.runUntil(() -> second.getState() == VsipInviteState.CONNECTED, 3000));
		assertEquals(VsipInviteState.TERMINATED, call.getState());

		// hang-up: with no call left the camera is stopped and the local preview comes back
		View callView = preview(main);
		second.receiveBye();
		assertTrue(host.runUntil(() -> preview(main) != callView && preview(main) == manager.surfaceView, 3000));
		assertTrue(VsipSipService.mVoiceVideoEngine.isStartCamera(8888));

		// in the background the call's view goes to the floating overlay
		host.activities.get(host.activities.size() - 1).pause().stop();
		VsipAVSession third = VsipAVSession.receiveInvite(true);
		assertTrue(host.runUntil(() -> overlay() != null, 3000));
		ViewGroup shown = overlay().findViewById(R.id.surfaceview_container);
		assertSame(manager.surfaceView, shown.getChildAt(0));
		// a playback failure removes it (the local preview then gets a new one): the servers go and
		// reconnecting fails
		View callOverlay = overlay();
		StandIns.stop();
		assertTrue(host.runUntil(() -> overlay() != null && overlay() != callOverlay, 20000));
		assertEquals(VsipInviteState.TERMINATED, third.getState());
		// a tap during the next call brings the same camera screen back, the call still connected
		VsipAVSession fourth = VsipAVSession.receiveInvite(true);
		assertTrue(host.runUntil(() -> fourth.getState() == VsipInviteState.CONNECTED, 3000));
		overlay().findViewById(R.id.pop_screen_layout).performClick();
		assertTrue(host.runUntil(() -> overlay() == null && main.isResumed(), 3000));
		assertSame(main, host.top());
		assertEquals(VsipInviteState.CONNECTED, fourth.getState());

		// the settings' video quality reaches the engine, and is refused while the engine is not started
		host.top().findViewById(R.id.portrait_settings_btn).performClick();
		assertTrue(host.runUntil(() -> host.top() instanceof DialogSetting, 3000));
		host.top().findViewById(R.id.video_radio_btn_sm).performClick();
		host.run(200);
		assertEquals(0, VsipEngine.getInstance().getConfigurationService().getImageQuality());
		manager.vsipStarted = false;
		host.top().findViewById(R.id.video_radio_btn_sd).performClick();
		host.run(200);
		assertEquals(host.app.getString(R.string.vsip_error_vsip_not_start), ShadowToast.getTextOfLatestToast());
		assertEquals(0, VsipEngine.getInstance().getConfigurationService().getImageQuality());
	}
}
