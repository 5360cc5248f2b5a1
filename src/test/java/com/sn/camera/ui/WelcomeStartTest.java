/*
 * Checks a start with an account already saved: the XMPP server is given the account, and the
 * preferences are filled in as for a logged-in device. Launch must then pass through Welcome and
 * DBEncryption to Main2Activity in that order. After that, the test waits for each expected stanza
 * pattern among everything the server received from that user.
 */
package com.sn.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.sn.camera.AppHost;
import com.sn.camera.ui.main.Main2Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest {
	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() {
		StandIns.stop();
	}

	@Test
	public void savedAccountLogsInReportsTheDeviceAndOpensTheCameraScreen() {
		AppHost host = new AppHost();
		StandIns.xmpp().addAccount("cam1", "secret");
		host.app.getSharedPreferences("nexuc_preferences", Context.MODE_PRIVATE).edit()
				.putString("XMPP_USERNAME", "cam1").putString("XMPP_PASSWORD", "secret")
				.putBoolean("LOGIN_STATUS", true).putString("DEVICE_DID_SN", "cam1").commit();
		host.launch();
		List<String> shown = new ArrayList<>();
		assertTrue(host.runUntil(() -> {
			Activity top = host.top();
			// Adds the top activity's simple name only when it differs from the last one recorded,
			// so each visit appears once; e.g. Welcome, Welcome, DBEncryption collapses to
			// Welcome, DBEncryption.
			if (top != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(top.getClass().getSimpleName())))
				shown.add(top.getClass().getSimpleName());
			return top instanceof Main2Activity;
		}, 30000));
		assertEquals(List.of("Welcome", "DBEncryption", "Main2Activity"), shown);
		// presence, device info with the DID as serial number, devset, NMA info, ticket, members, name,
		// the camera's state and the device list
		String[] reports = { "<presence id=\"[^\"]*\">", "_gwDevinf Os=\"Android [^\"]*\" Sver=\"[^\"]*\" Did=\"cam1\"",
				"<q xmlns=\"nq:notify\"", "<_niNma ", "<q xmlns=\"nq:ticket\"", "type=\"set\"><q xmlns=\"nq:mucx\"",
				"_gwDevinf Name=\"ALiveCam\"", "<_niOdlT><i State=\"1\" Did=\"cam1\"", "nq:subdev\"><i sn=\"cam1\"" };
		for (String report : reports) {
			// Each pattern gets its own 10 s wait and may match anywhere in any received stanza;
			// the order between reports is not checked.
			assertTrue(report, host.runUntil(() -> StandIns.xmpp().received("cam1").stream()
					.anyMatch(s -> java.util.regex.Pattern.compile(report).matcher(s).find()), 10000));
		}
	}
}
