package com.sn.camera.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.control.VsipManager;
import com.sn.camera.task.XmppManager;
import com.sn.camera.utils.PrefsUtils;
import com.sn.camera.widgets.webview.NormalBrower;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * The settings screen's controls on the running, logged-in app (one app start, so one test).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private AppHost host;
	private Main2Activity main;
	/**
	 * Set by open(); a new instance each time the screen is reopened, so the grid and controls are
	 * always read from the current one.
	 */
	private DialogSetting settings;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() {
		StandIns.stop();
	}

	@Test
	public void eachSettingDoesItsWork() throws Exception {
		host = new AppHost();
		host.launch();
		// Pushed binds need a logged-in user, so this waits for both the main screen and the
		// login, allowing up to 90 s.
		assertTrue(host.runUntil(() -> (main = host.find(Main2Activity.class)) != null
				&& XmppManager.getInstance(host.app).isLoggedIn(), 90000));
		String user = PrefsUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", null);
		// Polled later without being fetched again, so the size checks see binds and unbinds as
		// the server records them.
		Map<String, String> members = StandIns.xmpp().getMembers(user);
		StandIns.xmpp().pushMessage(user, StandIns.xmpp().bindElement("ann@ds.camsvc.example", "Ann"));
		StandIns.xmpp().pushMessage(user, StandIns.xmpp().bindElement("bob@ds.camsvc.example", "Bob"));
		assertTrue(host.runUntil(() -> members.size() == 2, 10000));
		open();
		GridView grid = (GridView) settings.findViewById(R.id.user_gridview);
		// Three cells: the two bound users plus one more, which is the cell clicked later to turn
		// on delete mode.
		assertTrue(host.runUntil(() -> grid.getAdapter().getCount() == 3, 5000));
		assertTrue(AppHost.texts(settings).containsAll(Arrays.asList("Ann", "Bob")));
		// the device's name is the one reported to the server, here its default
		assertTrue(host.runUntil(() -> "ALiveCam".equals(((TextView) settings.findViewById(R.id.name_text)).getText().toString()), 5000));

		click(R.id.video_radio_btn_hd);
		assertTrue(host.runUntil(() -> definition() == 2, 5000));
		// while the engine has not started, a quality is refused with its message
		Field started = VsipManager.class.getDeclaredField("vsipStarted");
		started.setAccessible(true);
		started.set(VsipManager.getInstance(host.app), false);
		click(R.id.video_radio_btn_sm);
		assertEquals(host.app.getString(R.string.vsip_error_vsip_not_start), ShadowToast.getTextOfLatestToast());
		// The refused choice leaves the stored definition at the 2 that the HD button wrote.
		assertEquals(2, definition());
		started.set(VsipManager.getInstance(host.app), true);

		click(R.id.screen_radio_btn_land);
		assertTrue(settings.findViewById(R.id.screen_radio_btn_land).isSelected());
		assertTrue(main.nexucService.isRatio16X9());
		click(R.id.screen_radio_btn_portrait);
		assertFalse(main.nexucService.isRatio16X9());

		SeekBar volume = (SeekBar) settings.findViewById(R.id.volume_seekbar);
		volume.setProgress(0);
		// setProgress alone does not end a drag, so the listener's stop callback is called
		// directly, as a finished drag would call it.
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		host.run(300);
		assertTrue(VsipManager.getInstance(host.app).isSpeakerMuted());

		// the last cell turns on delete mode; a user's delete badge, once confirmed, unbinds it
		grid.performItemClick(null, 2, 2);
		// Builds a new view for the first user's cell so that its delete badge shows the mode now
		// in effect.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.user_del_btn).getVisibility());
		cell.findViewById(R.id.user_del_btn).performClick();
		confirm(R.string.delete_user);
		// One of the two bound users is gone from the server, which leaves one.
		assertTrue(host.runUntil(() -> members.size() == 1, 5000));
		// "Processing…" ends and the grid shows the user left
		assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()
				&& grid.getAdapter().getCount() == 1, 5000));

		click(R.id.reset_item);
		// Reset asks first with a notice prompt; confirming it closes the settings screen and
		// empties the member list.
		confirm(R.string.notice);
		assertTrue(host.runUntil(() -> settings.isFinishing() && members.isEmpty(), 5000));

		open();
		click(R.id.service_privacy_item);
		assertTrue(host.top() instanceof NormalBrower);
		assertEquals("http://m.camera-vendor.example/ua2.html", host.top().getIntent().getStringExtra("vhome.browser.url"));
		assertTrue(settings.isFinishing());
		host.top().finish();
		host.run(600);

		open();
		click(R.id.about_item);
		assertTrue(host.top() instanceof DialogLogo);
		host.top().finish();
		host.run(600);

		open();
		click(R.id.exit_btn);
		// Exit ends by killing the app's own process, which ShadowProcess records instead of
		// doing.
		assertTrue(host.runUntil(() -> ShadowProcess.wasKilled(Process.myPid()), 15000));
	}

	private void open() {
		// After the click and 600 ms of host time, the settings screen must be on top.
		main.findViewById(R.id.portrait_settings_btn).performClick();
		host.run(600);
		Activity top = host.top();
		assertTrue(top instanceof DialogSetting);
		settings = (DialogSetting) top;
	}

	private void click(int id) {
		settings.findViewById(id).performClick();
		host.run(600);
	}

	/** Answers the shown prompt, which has the given title, with its right button. */
	private void confirm(int title) {
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(host.app.getString(title), ((TextView) prompt.findViewById(R.id.prompt_title)).getText().toString());
		prompt.findViewById(R.id.prompt_btn_right).performClick();
		host.run(600);
	}

	private static int definition() {
		// Returns -1 when no quality has been stored yet.
		return PrefsUtils.getPreferences("nexuc_preferences").getInt("VSIP_Definition", -1);
	}
}
