/*
 * Launches the app once, then walks from the splash screen to the camera screen and checks the
 * controls each screen must show. The single test runs in a fixed order: launch, wait for the XMPP
 * login, open and close the share popup, switch to landscape and back, push a binding element,
 * open each screen in the table from the camera screen, then press back twice. The helpers shown,
 * controls and window find the activity on top, an activity's decor view, or any window root
 * holding an id. Every check asserts isShown(), so a view that exists but is hidden or detached
 * fails.
 */
package com.sn.camera.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.KeyEvent;
import android.view.WindowManagerGlobal;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.model.IntentKey;
import com.sn.camera.task.XmppManager;
import com.sn.camera.ui.main.DialogCloseApp;
import com.sn.camera.ui.main.DialogCode;
import com.sn.camera.ui.main.DialogDownloadCode;
import com.sn.camera.ui.main.DialogHelp;
import com.sn.camera.ui.main.DialogLiveCreate;
import com.sn.camera.ui.main.DialogLiveDelete;
import com.sn.camera.ui.main.DialogLiveShare;
import com.sn.camera.ui.main.DialogLogo;
import com.sn.camera.ui.main.DialogSetting;
import com.sn.camera.ui.main.DialogXLiveCode;
import com.sn.camera.ui.main.Main2Activity;
import com.sn.camera.utils.PrefsUtils;
import com.sn.camera.widgets.webview.NormalBrower;
import com.sn.camera.widgets.webview.VideoBrower;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.starnet.vsip.sip.VsipAVSession;

import standin.StandIns;

/**
 * Every screen opens, with the intent its caller gives it, and shows its key controls.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Created inside the test, after the camera info is registered, so the app starts with exactly
	 * that camera present.
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// start() runs before each test and stop() after it, so the xmpp() and https() objects
		// used below are up only for that test's run.
		StandIns.start();
	}

	@After
	public void tearDown() {
		StandIns.stop();
	}

	@Test
	public void everyScreenOpensWithItsControls() throws Exception {
		// Must run before launch so the app sees this camera when it starts; CameraScreenTest
		// registers two cameras with torch support for the opposite case.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		host = new AppHost();
		host.launch();
		// shown waits up to 90 s for each activity, so a slow splash screen still passes.
		shown(Welcome.class, R.id.imageview);
		Main2Activity main = shown(Main2Activity.class, R.id.settings_btn, R.id.hall_btn, R.id.lock_btn, R.id.share_btn,
				R.id.portrait_close_btn, R.id.portrait_live_btn, R.id.portrait_more_btn, R.id.portrait_volume_btn,
				R.id.portrait_blackscreen_btn, R.id.portrait_fullscreen_btn, R.id.portrait_help_btn,
				R.id.portrait_share_app_btn, R.id.portrait_img_code);
		// Later steps push XMPP elements to the logged-in user, so the login must finish first;
		// 60000 ms is an upper bound, not a fixed delay.
		assertTrue(host.runUntil(() -> XmppManager.getInstance(host.app).isLoggedIn(), 60000));
		// one camera without a torch: no switch and no torch button
		assertFalse(main.findViewById(R.id.portrait_switch_screen_btn).isShown());
		assertFalse(main.findViewById(R.id.portrait_flashlight_btn).isShown());
		// The share popup is its own window outside main's decor view, so its controls are found
		// through window().
		main.findViewById(R.id.portrait_share_app_btn).performClick();
		host.run(600);
		controls(window(R.id.share_live_btn), R.id.share_live_btn, R.id.share_public_btn, R.id.share_wx_btn,
				R.id.share_circle_btn);
		// A back key sent as a down/up pair, as a real key press arrives, closes the popup before
		// the layout change.
		window(R.id.share_live_btn).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window(R.id.share_live_btn).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		main.findViewById(R.id.portrait_fullscreen_btn).performClick();
		// Changes the resource qualifiers to landscape, then replays a configuration change only
		// on main's controller, so main rebuilds with its landscape ids while other activities are
		// left alone.
		RuntimeEnvironment.setQualifiers("+land");
		for (ActivityController<? extends Activity> c : host.activities) {
			if (c.get() == main) {
				c.configurationChange();
			}
		}
		host.run(600);
		controls(main, R.id.landscape_close_btn, R.id.landscape_live_btn, R.id.landscape_more_btn,
				R.id.landscape_volume_btn, R.id.landscape_blackscreen_btn, R.id.landscape_fullscreen_btn,
				R.id.landscape_help_btn, R.id.landscape_share_app_btn, R.id.landscape_settings_btn);
		// Restores portrait so the screens opened from the table use their portrait layouts.
		RuntimeEnvironment.setQualifiers("+port");

		// Reads back the account name the app logged in with, so the pushed binding element
		// reaches this device's user.
		String user = PrefsUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", null);
		StandIns.xmpp().pushMessage(user, StandIns.xmpp().bindElement("ann@ds.camsvc.example", "Ann"));
		// Gives the pushed element 2 s of host time to be handled before any screen that may read
		// it opens.
		host.run(2000);
		// UpgradeActivity gets its details from this bundle: each of the five keys holds "x",
		// except version, which holds "9.9.9".
		Bundle update = new Bundle();
		for (String key : new String[] { "title", "description", "version", "uri", "auto" }) {
			update.putString(key, key.equals("version") ? "9.9.9" : "x");
		}
		// Each row pairs an intent with the ids that must be shown on the screen it opens; an
		// empty id array leaves only the texts check below.
		Object[][] screens = {
				{ new Intent(main, NormalBrower.class).putExtra("vhome.browser.url", "http://m.camera-vendor.example/ua2.html"),
						new int[] { R.id.title_bar, R.id.webview } },
				{ new Intent(main, DialogSetting.class), new int[] { R.id.user_gridview, R.id.video_radio_group,
						R.id.screen_radio_group, R.id.volume_seekbar, R.id.reset_item, R.id.exit_btn } },
				{ new Intent(main, DialogCode.class), new int[] { R.id.code_image } },
				{ new Intent(main, DialogLogo.class), new int[] { R.id.code_image } },
				{ new Intent(main, DialogHelp.class), new int[] { R.id.imageview } },
				{ new Intent(main, DialogCloseApp.class), new int[] { R.id.dialog_pick_exit, R.id.dialog_pick_cancel } },
				{ new Intent(main, DialogLiveCreate.class), new int[] { R.id.title_edit, R.id.live_btn, R.id.share_to_wx,
						R.id.share_to_friend, R.id.cancel_btn } },
				{ new Intent(main, DialogLiveShare.class), new int[] { R.id.share_to_wx, R.id.share_to_friend,
						R.id.dialog_pick_cancel } },
				{ new Intent(main, DialogLiveDelete.class), new int[] { R.id.dialog_pick_terminate,
						R.id.dialog_pick_cancel } },
				{ new Intent(main, DialogXLiveCode.class), new int[] { R.id.xlive_download_bt } },
				{ new Intent(main, DialogDownloadCode.class), new int[0] },
				{ new Intent(main, VideoBrower.class).putExtra("vhome.browser.url", "http://hall.example/live/m/index.html"),
						new int[] { R.id.titlebar, R.id.webView } },
				{ new Intent(main, UpgradeActivity.class).putExtra(IntentKey.data.toString(), update),
						new int[] { R.id.title_bar, R.id.app_name_and_version } },
				{ new Intent(main, DBEncryption.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
						new int[] { R.id.update_prompt_layout } } };
		for (Object[] screen : screens) {
			Intent intent = (Intent) screen[0];
			main.startActivity(intent);
			host.run(600);
			Activity top = host.top();
			// The expected class name is the failure message, so a failure names the row whose
			// screen did not reach the top.
			assertTrue(intent.getComponent().getClassName(), top.getClass().getName().equals(intent.getComponent().getClassName()));
			controls(top, (int[]) screen[1]);
			// a screen whose code looks no view up shows its texts
			assertFalse(AppHost.texts(top).isEmpty() && ((int[]) screen[1]).length == 0);
			// The reset item opens a Dialog rather than an activity, so the dialog is found
			// through ShadowDialog and dismissed before the screen finishes.
			if (top instanceof DialogSetting) {
				top.findViewById(R.id.reset_item).performClick();
				Dialog prompt = ShadowDialog.getLatestDialog();
				controls(prompt.getWindow().getDecorView(), R.id.prompt_title, R.id.prompt_msg, R.id.prompt_btn_left, R.id.prompt_btn_right);
				prompt.dismiss();
			}
			if (top instanceof NormalBrower) {
				// the camera screen in the background: a viewer's call shows the floating preview
				VsipAVSession.receiveInvite(true);
				// The floating preview is its own window; the test waits up to 5 s for any root
				// that holds it.
				assertTrue(host.runUntil(() -> window(R.id.pop_screen_layout) != null, 5000));
				controls(window(R.id.pop_screen_layout), R.id.pop_screen_layout, R.id.surfaceview_container);
			}
			// Finishing each screen brings main back to the top before the next row starts from
			// it.
			top.finish();
			host.run(600);
		}
		// The first back press shows the close toast that CameraScreenTest checks; the second
		// begins closing, and the loading dialog must then be showing.
		main.onBackPressed();
		main.onBackPressed();
		Dialog loading = ShadowDialog.getLatestDialog();
		controls(loading.getWindow().getDecorView(), R.id.loading_msg);
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T shown(Class<T> type, int... ids) {
		// Polls for up to 90 s until an instance of the type is on top; the simple name is the
		// failure message.
		assertTrue(type.getSimpleName(), host.runUntil(() -> type.isInstance(host.top()), 90000));
		// The unchecked cast matches the type.isInstance check the wait just passed.
		T activity = (T) host.top();
		controls(activity, ids);
		return activity;
	}

	/**
	 * Checks against the whole decor view, so views anywhere in the window count.
	 */
	private static void controls(Activity activity, int... ids) {
		controls(activity.getWindow().getDecorView(), ids);
	}

	/** The window on screen that holds the view. */
	private static View window(int id) {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		// Walks every root view the window manager holds, including popups and dialogs outside any
		// activity's hierarchy, and returns the first root that contains the id, or null when none
		// does.
		for (String name : windows.getViewRootNames()) {
			if (windows.getRootView(name).findViewById(id) != null) {
				return windows.getRootView(name);
			}
		}
		return null;
	}

	private static void controls(View root, int... ids) {
		for (int id : ids) {
			// The id's entry name is the failure message; an id that is not found makes
			// findViewById return null, and the call then throws instead of failing the assertion.
			assertTrue(root.getResources().getResourceEntryName(id), root.findViewById(id).isShown());
		}
	}
}
