/*
 * Launches the app once with two cameras that support torch and zoom, and waits until the camera
 * screen is logged in with a preview attached. It then presses each control in turn and checks the
 * effect on the engine, the window, the stanzas sent to the server or the screen on top. The steps
 * depend on each other: the lock is released before tap and pinch, and fullscreen rotates there
 * and back so later clicks find portrait ids. The click, close and rotate helpers each run the
 * host for 600 ms after acting, so posted work runs before the next assertion.
 */
package com.sn.camera.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.control.VsipManager;
import com.sn.camera.task.XmppManager;
import com.sn.camera.utils.FileUtils;
import com.sn.camera.utils.PrefsUtils;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.starnet.vsip.media.VoiceVideoEngine;
import org.starnet.vsip.service.impl.VsipSipService;
import org.starnet.vsip.util.CameraInfoMgr;

import standin.StandIns;

/**
 * The camera screen's controls on the running, logged-in app (one app start, so one test).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
	private AppHost host;
	/**
	 * Assigned inside the launch wait's lambda and used by view() for every lookup afterwards.
	 */
	private Main2Activity main;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() {
		StandIns.stop();
	}

	@Test
	public void eachControlDoesItsWork() throws Exception {
		// Both cameras must be registered before the host exists, so the app sees two cameras and
		// shows the switch button.
		camera(0);
		camera(1);
		host = new AppHost();
		host.launch();
		// The lambda sets main as it polls; the preview child count must be above zero before the
		// off/on checks compare it with 0 and 1.
		assertTrue(host.runUntil(() -> (main = host.find(Main2Activity.class)) != null
				&& XmppManager.getInstance(host.app).isLoggedIn() && main.surfaceContainer.getChildCount() > 0, 90000));
		String user = PrefsUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", null);
		// The test reads this list again after later steps, and reported looks only at entries
		// added after a recorded size.
		List<String> sent = StandIns.xmpp().received(user);
		VoiceVideoEngine engine = VsipSipService.mVoiceVideoEngine;
		assertEquals(View.VISIBLE, view(R.id.portrait_switch_screen_btn).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.portrait_flashlight_btn).getVisibility());

		// camera off and on: capture, preview and caption follow, the state goes to the server
		int from = sent.size();
		click(R.id.portrait_close_btn);
		assertFalse(engine.isStartCamera(8888));
		assertEquals(0, main.surfaceContainer.getChildCount());
		assertTrue(view(R.id.portrait_camera_close_txt).isShown());
		assertTrue(reported(sent, from, "0"));
		from = sent.size();
		click(R.id.portrait_close_btn);
		assertTrue(engine.isStartCamera(8888));
		assertEquals(1, main.surfaceContainer.getChildCount());
		assertFalse(view(R.id.portrait_camera_close_txt).isShown());
		assertTrue(reported(sent, from, "1"));

		click(R.id.portrait_flashlight_btn);
		assertEquals("torch", engine.getCameraParams().getFlashMode());
		assertTrue(view(R.id.portrait_flashlight_btn).isSelected());

		click(R.id.portrait_volume_btn);
		assertTrue(VsipManager.getInstance(host.app).isSpeakerMuted());
		click(R.id.portrait_volume_btn);
		assertFalse(VsipManager.getInstance(host.app).isSpeakerMuted());

		click(R.id.portrait_more_btn);
		assertFalse(view(R.id.portrait_op_menu).isShown());
		click(R.id.portrait_more_btn);
		assertTrue(view(R.id.portrait_op_menu).isShown());

		// black screen: controls hidden and screen dimmed until any touch
		click(R.id.portrait_blackscreen_btn);
		assertFalse(view(R.id.portrait_menu_view).isShown());
		// The dimmed window's brightness is compared exactly, with a delta of 0.
		assertEquals(0.1F, main.getWindow().getAttributes().screenBrightness, 0);
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(view(R.id.portrait_menu_view).isShown());
		assertFalse(view(R.id.portrait_blackscreen_btn).isSelected());

		// locked: controls hidden, back and tap-to-focus ignored
		click(R.id.lock_btn);
		assertFalse(view(R.id.portrait_menu_view).isShown());
		// While locked, back must show no new toast, so the toast counts before and after are
		// compared.
		int toasts = ShadowToast.shownToastCount();
		main.onBackPressed();
		assertEquals(toasts, ShadowToast.shownToastCount());
		tap();
		assertFalse(view(R.id.focus_img).isShown());
		click(R.id.lock_btn);
		assertTrue(view(R.id.portrait_menu_view).isShown());

		tap();
		assertTrue(view(R.id.focus_img).isShown());
		pinch();
		// The spread is expected to set zoom to 2, within the max-zoom of 10 set in camera().
		assertEquals(2, engine.getCameraParams().getZoom());

		click(R.id.portrait_switch_screen_btn);
		assertEquals(1, CameraInfoMgr.getInstance().getCurCameraIndex());
		// Both the app's current camera index and the last id Robolectric opened must be 1.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		click(R.id.portrait_fullscreen_btn);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
		// A requested orientation by itself leaves the configuration unchanged here, so rotate
		// applies the qualifiers and the configuration change.
		rotate("+land");
		assertTrue(view(R.id.landscape_fullscreen_btn).isSelected());
		click(R.id.landscape_fullscreen_btn);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		rotate("+port");

		// help closes on any touch; back on the camera screen, the binding code from the vCard shows
		click(R.id.portrait_help_btn);
		assertTrue(host.top() instanceof DialogHelp);
		host.top().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(host.runUntil(() -> host.top() == main && !view(R.id.portrait_text_code).isShown(), 5000));
		click(R.id.portrait_img_code);
		assertTrue(host.top() instanceof DialogCode);
		ImageView image = (ImageView) host.top().findViewById(R.id.code_image);
		assertTrue(host.runUntil(() -> image.getDrawable() instanceof BitmapDrawable, 5000));
		close();

		// share popup: live code and public code, whose long press saves the code image
		click(R.id.portrait_share_app_btn);
		click(main.sharePopup.getContentView().findViewById(R.id.share_live_btn));
		assertTrue(host.top() instanceof DialogXLiveCode);
		close();
		click(R.id.portrait_share_app_btn);
		click(main.sharePopup.getContentView().findViewById(R.id.share_public_btn));
		assertTrue(host.top() instanceof DialogLogo);
		host.top().findViewById(R.id.code_image).performLongClick();
		// The long press writes the image into the app's save directory; the file must be
		// non-empty and the toast must name its path.
		File saved = new File(FileUtils.getSaveDir(host.app), "smart_home_code.jpeg");
		assertTrue(saved.length() > 0);
		assertEquals(host.app.getString(R.string.qr_code_save) + saved.getPath(), ShadowToast.getTextOfLatestToast());
		close();

		// offline without a network; reconnect once it is back
		ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline check.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Setting the shadow only changes what queries return; the broadcast tells the app's
		// receivers.
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.run(600);
		assertTrue(AppHost.texts(main).contains(host.app.getString(R.string.network_disabled)));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Reconnect is pressed only after the network is restored, so the offline layout must hide
		// within 5 s.
		click(R.id.offline_reconnect_btn);
		assertTrue(host.runUntil(() -> !view(R.id.offline_layout).isShown(), 5000));

		// The first back press shows the double-press toast; the second kills the process.
		main.onBackPressed();
		assertEquals(host.app.getString(R.string.app_two_click_close_toast), ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		assertTrue(host.runUntil(() -> ShadowProcess.wasKilled(Process.myPid()), 15000));
	}

	/** A camera with a torch and zoom, as the stand-in engine opens it. */
	private static void camera(int id) {
		// The info must be registered before Camera.open(id) can return this camera.
		ShadowCamera.addCameraInfo(id, new Camera.CameraInfo());
		Camera camera = Camera.open(id);
		Camera.Parameters parameters = camera.getParameters();
		// The parameters are set on the opened camera's shadow, and the test relies on them still
		// being there when the engine opens the same id.
		shadowOf(parameters).setSupportedFlashModes("torch", "off");
		shadowOf(parameters).setSupportedFocusModes("auto", "continuous-picture");
		parameters.set("max-zoom", 10);
		camera.release();
	}

	/** Whether a state report with the state reaches the server after the given stanza. */
	private boolean reported(List<String> sent, int from, String state) {
		// Joins every stanza from index from onwards and searches for State="<state>"; e.g. with
		// from=12 and 15 entries, it joins entries 12 to 14.
		return host.runUntil(() -> String.join("", sent.subList(from, sent.size())).contains("State=\"" + state + "\""), 5000);
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	private void click(int id) {
		click(view(id));
	}

	private void click(View view) {
		view.performClick();
		// 600 ms of host time after each click lets posted UI work run before the assertions.
		host.run(600);
	}

	private void close() {
		host.top().finish();
		host.run(600);
	}

	/** Android's rotation after the requested orientation changed. */
	private void rotate(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		for (ActivityController<? extends Activity> c : host.activities) {
			if (c.get() == main) {
				c.configurationChange();
			}
		}
		host.run(600);
	}

	private void touch(int action) {
		// Each touch goes to the container at (100,100) with an event time of 0.
		view(R.id.container).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 100, 0));
	}

	private void tap() {
		touch(MotionEvent.ACTION_DOWN);
		// DOWN then UP at the same point forms a tap, which is what tap-to-focus responds to.
		touch(MotionEvent.ACTION_UP);
	}

	/** Two fingers spreading apart on the preview. */
	private void pinch() {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Eight actions: first finger down, second finger down with pointer index 1 shifted into
		// the index bits, four moves, second finger up, first finger up.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP | 1 << 8, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Only the second finger moves, from 400 to 1100 on both axes in steps of 100, while
			// the first stays at 0,0, so the spread grows with each event.
			at[1].x = at[1].y = 400 + 100 * i;
			// The pointer count is 1 for the first and last events and 2 in between; the event
			// time advances 20 ms per step.
			view(R.id.container).dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, actions[i],
					i == 0 || i == 7 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}
}
