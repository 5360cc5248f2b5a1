/*
 * Tests the update path: a version notice that is stored or pushed, the chain of upgrade prompts,
 * the download service, and the install intent it starts. setUp mounts external storage with
 * registered space, creates the host without launching it, and opens the preferences where the
 * notice is kept. store writes a notice before launch, and push sends one over XMPP after login.
 * click waits for a dialog button to show before pressing it, and installer waits for the download
 * service and then polls started activities for an APK intent.
 */
package com.sn.camera.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.service.NexucService;
import com.sn.camera.ui.main.DialogSetting;
import com.sn.camera.ui.main.Main2Activity;
import com.sn.camera.utils.download.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.HttpsStandIn;
import standin.StandIns;

/** The update notice from the server, the upgrade screen and the download it starts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private AppHost host;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block counts for the storage root, so space queries on that directory return
		// non-zero values.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		host = new AppHost();
		// Uses the same preference file the app reads, so a notice stored here is seen at launch.
		prefs = host.app.getSharedPreferences("nexuc_preferences", 0);
	}

	@After
	public void tearDown() {
		StandIns.stop();
	}

	@Test
	public void forcedNoticeOpensUpgradeWhoseUpdateNowInstallsTheDownload() throws Exception {
		// 8 characters repeated 20000 times gives 160000 bytes; the downloaded file is compared
		// with them byte for byte.
		byte[] apk = "apk-2.0 ".repeat(20000).getBytes();
		// Saves a forced ("true") notice that points at the published path before launch, so the
		// upgrade screen opens at start.
		store(StandIns.https().publish("/update/livecam-2.0.apk", apk), "true");
		host.launch();
		assertTrue(host.runUntil(() -> host.top() instanceof UpgradeActivity, 30000));
		click(R.id.prompt_btn_right); // update now
		// the string keeps its trailing space
		assertEquals("New version 2.0",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_title)).getText().toString());
		click(R.id.prompt_btn_right); // on mobile data: update
		Intent installer = installer();
		assertNotNull(installer);
		File file = new File(installer.getData().getPath());
		// The saved file name drops the .apk suffix of the published path.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "livecam/download/livecam-2.0"), file);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// After the install intent, the upgrade screen must finish within 5 s.
		assertTrue(host.runUntil(() -> host.find(UpgradeActivity.class) == null, 5000));
	}

	@Test
	public void missingFileGives404AndExitOnForcedUpdateLeavesTheApp() {
		// Points the notice at a path nothing was published at, so the download fails and the
		// failure toast below appears.
		store(HttpsStandIn.BASE + "/update/none.apk", "true");
		host.launch();
		assertTrue(host.runUntil(() -> host.top() instanceof UpgradeActivity, 30000));
		click(R.id.prompt_btn_right);
		click(R.id.prompt_btn_right);
		assertTrue(host.runUntil(() -> "Download failed(10404)".equals(ShadowToast.getTextOfLatestToast()), 20000));
		click(R.id.prompt_btn_left); // exit
		// Exit on a forced update kills the process; after that, every activity and the service
		// must be gone.
		assertTrue(host.runUntil(() -> ShadowProcess.wasKilled(Process.myPid()), 15000));
		assertTrue(host.runUntil(() -> host.activities.isEmpty() && host.service(NexucService.class) == null, 5000));
	}

	@Test
	public void serverNoticeMarksSettingsWhoseVersionItemDownloadsAndOlderNoticeIsDropped() throws Exception {
		host.launch();
		assertTrue(host.runUntil(() -> host.find(Main2Activity.class) != null, 60000));
		String user = prefs.getString("XMPP_USERNAME", "");
		// Pushed only after login, because the notice is addressed to the logged-in XMPP user.
		push(user, "2.1", StandIns.https().publish("/update/livecam-2.1.apk", new byte[5000]));
		Main2Activity main = host.find(Main2Activity.class);
		assertTrue(host.runUntil(() -> main.findViewById(R.id.portrait_settings_new_dot).isShown(), 10000));
		main.findViewById(R.id.portrait_settings_btn).performClick();
		assertTrue(host.runUntil(() -> host.top() instanceof DialogSetting
				&& host.top().findViewById(R.id.version_new).isShown(), 10000));
		host.top().findViewById(R.id.version_item).performClick();
		click(R.id.prompt_btn_right); // update now
		click(R.id.prompt_btn_right); // on mobile data: update
		assertNotNull(installer());
		// An older version is pushed after the download; the stored notice must then be cleared,
		// not replaced.
		push(user, "0.9", HttpsStandIn.BASE + "/update/livecam-0.9.apk");
		assertTrue(host.runUntil(() -> prefs.getString("NEW_VERSION_INFO_AUTO_TRUE", null) == null, 10000));
	}

	private void store(String uri, String auto) {
		// Writes the notice as JSON under the key the app reads; title, description and version
		// 2.0 are fixed, and uri and auto vary by test.
		prefs.edit().putString("NEW_VERSION_INFO_AUTO_TRUE", "{\"title\":\"New\",\"description\":\"Faster\",\"uri\":\""
				+ uri + "\",\"version\":\"2.0\",\"auto\":\"" + auto + "\"}").commit();
	}

	private static void push(String user, String version, String uri) {
		// LinkedHashMap keeps the fields in the order they are put.
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("title", "New");
		fields.put("message", "Faster");
		fields.put("uri", uri);
		// auto is always "false" here, unlike the forced notice that store writes.
		fields.put("auto", "false");
		fields.put("vcode", version);
		StandIns.xmpp().pushNotification(user, fields);
	}

	/** Clicks the button of the dialog on top once it shows. */
	private void click(int id) {
		assertTrue(host.runUntil(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Requires the latest dialog to be showing and its button to be shown; a dialog
			// without the id would throw when isShown is called on null.
			return dialog != null && dialog.isShowing() && dialog.findViewById(id).isShown();
		}, 10000));
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// One host step lets the click's handlers run before the next wait.
		host.step();
	}

	/** Once the download service runs, the installer intent it starts (nothing here resolves it), or null. */
	private Intent installer() throws InterruptedException {
		assertTrue(host.runUntil(() -> host.service(DownloadService.class) != null, 10000));
		// Polls for up to 20 s; each round idles the main looper for 20 ms of virtual time and
		// sleeps 20 ms of real time, so both looper posts and background threads advance.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Peeking does not remove the intent; only one whose type is the package-archive MIME
			// type ends the loop.
			Intent intent = shadowOf(host.app).peekNextStartedActivity();
			if (intent != null && "application/vnd.android.package-archive".equals(intent.getType()))
				return intent;
		}
		return null;
	}
}
