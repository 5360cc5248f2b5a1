package com.sn.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.sn.camera.AppHost;
import com.sn.camera.database.AccountDatabaseHelper;
import com.sn.camera.database.AffiliationStore;
import com.sn.camera.database.ConditionDao;
import com.sn.camera.database.DeviceDao;
import com.sn.camera.database.DeviceSettingsStore;
import com.sn.camera.database.ImageStore;
import com.sn.camera.database.RosterStore;
import com.sn.camera.model.CameraConfig;
import com.sn.camera.model.ImageItem;
import com.sn.camera.model.ImageRecord;
import com.sn.camera.model.RosterEntry;
import com.sn.camera.model.UpdateInfo;
import com.sn.camera.service.network.EncryptionState;
import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.ui.main.Main2Activity;
import com.sn.camera.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/**
 * The DBEncryption screen: re-encodes every store of the account, then opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DBEncryptionTest {
	private final AppHost host = new AppHost();
	private final Application app = host.app;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@After
	public void tearDown() {
		StandIns.stop();
		HostCardCrypto.setEncryptionState(EncryptionState.Unknown);
	}

	@Test
	public void loggedInStartReencodesEveryStoreOnceThenOpensMain() {
		StandIns.xmpp().addAccount("enccam", "pw1");
		PrefsUtils.getPreferences("nexuc_preferences").edit().putBoolean("LOGIN_STATUS", true)
				.putString("XMPP_USERNAME", "enccam").putString("XMPP_PASSWORD", "pw1").commit();
		// Unknown with no flag saved for "enccam", so writeRows stores plain text.
		HostCardCrypto.setEncryptionState(EncryptionState.Unknown);
		writeRows("enccam");

		host.launch();
		// The re-encoding screen must appear before the main screen is reached.
		assertTrue(host.runUntil(() -> host.find(DBEncryption.class) != null, 60000));
		assertTrue(host.runUntil(() -> host.top() instanceof Main2Activity, 60000));

		// rows written before are found by their ids, now encrypted
		assertEquals("Anna", new RosterStore(app).findByUid("viewer@x").nick);
		// The did saved as "dev9" is found by "DEV9".
		assertEquals("Anna", new RosterStore(app).findByDid("DEV9").nick);
		assertEquals("room@x", new AffiliationStore(app).findByJid("viewer@x").conversationId);
		assertEquals("/a.png", new ImageStore(app).findRecord("viewer@x", 2).path);
		// The card row, written plain, now holds encrypted columns and is found by the
		// deterministic cipher of its uid.
		assertEquals(enc("Anna"), column("enccam", "SELECT name FROM card WHERE uid=?", enc("card1")));
		assertEquals(enc("Room"), column("enccam", "SELECT name FROM conversation WHERE conversation_id=?", enc("room@x")));
		// rows written after are stored encrypted and read back
		UpdateInfo device = new UpdateInfo();
		device.subDid = "sub1";
		device.name = "Porch";
		new DeviceDao(app).saveDevice("cam-did", device);
		assertEquals("Porch", new DeviceDao(app).getDevice("CAM-DID").name);
		// The raw did column holds the cipher of the lowercase form given to saveDevice.
		assertEquals(enc("Porch"), column("enccam", "SELECT name FROM device WHERE did=?", enc("cam-did")));
		CameraConfig settings = new CameraConfig();
		settings.setPeriod("8:00-18:00");
		new DeviceSettingsStore(app).saveSettings("cam-did", "sub1", settings);
		assertEquals("8:00-18:00", new DeviceSettingsStore(app).loadSettings("CAM-DID", "sub1").getPeriod());

		// a second start goes straight to the main screen
		Welcome again = (Welcome) host.launch();
		// The next activity is Main2Activity, so the re-encoding is not repeated.
		again.startNextActivity();
		assertEquals(Main2Activity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withEncryptionDisabledTheStoresAreDecrypted() {
		PrefsUtils.getPreferences("nexuc_preferences").edit().putString("XMPP_USERNAME", "deccam")
				.putString("XMPP_PASSWORD", "pw2").commit();
		// Encrypted with the flag saved, so writeRows stores encrypted rows.
		HostCardCrypto.setEncryptionState(EncryptionState.Encrypted);
		new ConditionDao(app).saveFlag(true);
		writeRows("deccam");
		host.launch();
		// The screen is started only once the service exists.
		assertTrue(host.runUntil(() -> ((VhomeApplication) app).getNexucService() != null, 60000));

		// en_enable false asks the screen to decrypt the stores.
		app.startActivity(new Intent(app, DBEncryption.class).putExtra("en_enable", false)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// Lets the started activity be created before find looks for it.
		host.step();
		DBEncryption screen = host.find(DBEncryption.class);
		assertTrue(host.runUntil(() -> screen.isFinishing() && host.top() instanceof Main2Activity, 60000));

		assertFalse(new ConditionDao(app).getFlag());
		// The raw nick is plain text again.
		assertEquals("Anna", column("deccam", "SELECT nick FROM roster WHERE uid=?", "viewer@x"));
		assertEquals("Anna", new RosterStore(app).findByUid("viewer@x").nick);
		assertEquals("Room", column("deccam", "SELECT name FROM conversation WHERE conversation_id=?", "room@x"));
	}

	/** Rows of the re-encoded stores, written in the current state as the app writes them. */
	private void writeRows(String user) {
		RosterEntry viewer = new RosterEntry();
		viewer.nid = "viewer@x";
		viewer.did = "dev9";
		viewer.nick = "Anna";
		new RosterStore(app).saveEntry(viewer);
		ImageItem member = new ImageItem("room@x", "viewer@x", "member");
		member.nick = "Anna";
		new AffiliationStore(app).saveAffiliation("room@x", member);
		ImageRecord image = new ImageRecord();
		image.nid = "viewer@x";
		image.path = "/a.png";
		image.type = 2;
		new ImageStore(app).saveRecord(image);
		ContentValues card = new ContentValues();
		// The card and conversation tables have no store here, so their rows are encrypted by hand
		// as the current state requires and inserted through the helper.
		card.put("uid", HostCardCrypto.encryptIfNeeded(app, "card1"));
		card.put("name", HostCardCrypto.encryptIfNeeded(app, "Anna"));
		ContentValues conversation = new ContentValues();
		conversation.put("conversation_id", HostCardCrypto.encryptIfNeeded(app, "room@x"));
		conversation.put("name", HostCardCrypto.encryptIfNeeded(app, "Room"));
		AccountDatabaseHelper helper = AccountDatabaseHelper.getInstance(app, user);
		helper.getWritableDatabase().insert("card", null, card);
		helper.getWritableDatabase().insert("conversation", null, conversation);
	}

	private static String enc(String value) {
		// Always encrypts, whatever the current state.
		return HostCardCrypto.encryptOrDecrypt(value, true);
	}

	private String column(String user, String sql, String... args) {
		try (Cursor c = AccountDatabaseHelper.getInstance(app, user).getReadableDatabase().rawQuery(sql, args)) {
			// Returns the first row's first column, or null when the query finds no row.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
