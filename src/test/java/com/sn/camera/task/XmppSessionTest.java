package com.sn.camera.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import org.jivesoftware.smack.Connection;

import com.sn.camera.AppHost;
import com.sn.camera.R;
import com.sn.camera.ui.main.Main2Activity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class XmppSessionTest {
	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() {
		StandIns.stop();
	}

	private static boolean sent(String text) {
		return StandIns.xmpp().received("cam1").stream().anyMatch(s -> s.contains(text));
	}

	/** The reply collectors still registered on the app's connection. */
	private static List<?> collectors(AppHost host) {
		try {
			Field field = Connection.class.getDeclaredField("collectors");
			field.setAccessible(true);
			return (List<?>) field.get(XmppManager.getInstance(host.app).getConnection());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper one message at a time, so a state that the next message ends is seen. */
	private static boolean seen(BooleanSupplier condition, long millis) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			if (looper.isIdle())
				Thread.sleep(5);
			else
				looper.runOneTask();
		}
		return true;
	}

	@Test
	public void sessionIsKeptAliveAndReconnectedUntilThePasswordIsRefused() throws Exception {
		AppHost host = new AppHost();
		StandIns.xmpp().addAccount("cam1", "secret");
		host.app.getSharedPreferences("nexuc_preferences", Context.MODE_PRIVATE).edit()
				.putString("XMPP_USERNAME", "cam1").putString("XMPP_PASSWORD", "secret")
				.putBoolean("LOGIN_STATUS", true).putString("DEVICE_DID_SN", "cam1").commit();
		host.launch();
		assertTrue(host.runUntil(() -> host.find(Main2Activity.class) != null && sent("<presence id="), 30000));

		String ping = StandIns.xmpp().pushPing("cam1");
		assertTrue(host.runUntil(() -> sent("<iq id=\"" + ping + "\" to=\"ds.camsvc.example\" type=\"result\""), 5000));
		// 70 s after the server was last heard, the app pings it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
		assertTrue(host.runUntil(() -> sent("<ping xmlns=\"urn:xmpp:ping\"/>"), 5000));
		// the login's reports and the ping leave no reply collector on the connection
		assertTrue(host.runUntil(() -> collectors(host).isEmpty(), 10000));

		// a server heard every 4 s keeps the session past the 620 s watchdog
		for (int i = 0; i < 3; i++) {
			Thread.sleep(4000);
			String next = StandIns.xmpp().pushPing("cam1");
			assertNotNull(StandIns.xmpp().await("cam1", "<iq id=\"" + next + "\"", 5000));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
		host.run(2000);
		assertTrue(XmppManager.getInstance(host.app).isLoggedIn());

		StandIns.xmpp().received("cam1").clear();
		StandIns.xmpp().drop("cam1");
		assertTrue(host.runUntil(() -> sent("<presence id="), 30000));

		Main2Activity main = host.find(Main2Activity.class);
		String offline = main.getString(R.string.off_line_from_server);
		assertFalse(AppHost.texts(main).contains(offline));
		StandIns.xmpp().addAccount("cam1", "changed");
		StandIns.xmpp().drop("cam1");
		// the next connection attempt, without a login, takes the notice away again
		assertTrue(seen(() -> AppHost.texts(main).contains(offline), 30000));
	}
}
