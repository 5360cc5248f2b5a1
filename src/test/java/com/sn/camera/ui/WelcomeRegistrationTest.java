/*
 * Checks the first run of a device with no account: the splash screen registers the device with
 * the server, and a failed registration waits on a retry prompt. The HTTPS endpoint is stopped
 * before launch so registration fails. After confirming that the prompt holds the splash screen,
 * the test restarts the endpoint and presses retry. It then follows the login, the store
 * encryption screen and the camera screen, and checks that the saved XMPP account matches the
 * registered DID.
 */
package com.sn.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.database.ConditionDao;
import com.sn.camera.ui.main.Main2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WelcomeRegistrationTest {
	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() {
		StandIns.stop();
	}

	@Test
	public void newInstallRegistersTheDeviceAndLogsInWithItsAccount() throws Exception {
		AppHost host = new AppHost();
		SharedPreferences prefs = host.app.getSharedPreferences("nexuc_preferences", Context.MODE_PRIVATE);
		// a registration the stopped server refuses holds the splash screen on its prompt
		StandIns.https().stop();
		host.launch();
		assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(host.app.getString(R.string.reg_failure_dialog_msg), ((TextView) prompt.findViewById(R.id.prompt_msg)).getText().toString());
		// An extra second of running shows that the prompt stays up instead of moving on by
		// itself.
		host.run(1000);
		assertTrue(host.top() instanceof Welcome && prompt.isShowing());
		// its retry registers once the server answers; the login moves the splash screen on, so
		// the new account's stores are encrypted
		StandIns.https().start();
		prompt.findViewById(R.id.prompt_btn_right).performClick();
		// DEVICE_DID_SN is read only after LOGIN_STATUS turns true, when registration has stored
		// it.
		assertTrue(host.runUntil(() -> prefs.getBoolean("LOGIN_STATUS", false), 10000));
		String did = prefs.getString("DEVICE_DID_SN", null);
		assertTrue(host.runUntil(() -> host.find(DBEncryption.class) != null, 30000));
		assertTrue(host.runUntil(() -> host.find(Main2Activity.class) != null, 30000));
		assertTrue(new ConditionDao(host.app).getFlag());
		assertEquals(did, prefs.getString("XMPP_USERNAME", null));
		// The password the XMPP server holds for the DID must equal the saved one, and a presence
		// stanza from that user shows the login reached the server.
		assertEquals(StandIns.xmpp().getPassword(did), prefs.getString("XMPP_PASSWORD", null));
		assertNotNull(StandIns.xmpp().await(did, "<presence id=", 10000));
	}
}
