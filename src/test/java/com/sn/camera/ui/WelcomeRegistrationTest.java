package com.sn.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.sn.camera.AppHost;
import com.sn.camera.database.ConditionDao;
import com.sn.camera.ui.main.Main2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		host.launch();
		assertTrue(host.runUntil(() -> prefs.contains("DEVICE_DID_SN"), 10000));
		String did = prefs.getString("DEVICE_DID_SN", null);
		// The splash screen waits 500 ms before it moves on; here the registration and the login
		// it starts finish first, as on a quick network, so the new account's stores are encrypted.
		long end = System.currentTimeMillis() + 10000;
		while (!prefs.getBoolean("LOGIN_STATUS", false) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertTrue(host.runUntil(() -> host.find(DBEncryption.class) != null, 30000));
		assertTrue(host.runUntil(() -> host.find(Main2Activity.class) != null, 30000));
		assertTrue(new ConditionDao(host.app).getFlag());
		assertEquals(did, prefs.getString("XMPP_USERNAME", null));
		assertEquals(StandIns.xmpp().getPassword(did), prefs.getString("XMPP_PASSWORD", null));
		assertNotNull(StandIns.xmpp().await(did, "<presence id=", 10000));
	}
}
