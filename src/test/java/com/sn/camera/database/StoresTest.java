/*
 * Robolectric tests of the per-account SQLite stores. The account is chosen by XMPP_USERNAME in
 * the "nexuc_preferences" file, and HostCardCrypto's static encryption state decides whether
 * stored fields are encrypted. Each test sets the user and state before touching a store, and uses
 * its own account name so its database starts empty. column reads a raw stored value, which the
 * tests compare with what the stores return. tearDown sets the state back to Unknown.
 */
package com.sn.camera.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.sn.camera.model.ImageItem;
import com.sn.camera.model.RosterEntry;
import com.sn.camera.service.network.EncryptionState;
import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The rules the stores rest on: one database per account, the condition row, and entries saved
 * and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		HostCardCrypto.setEncryptionState(EncryptionState.Unknown);
	}

	@Test
	public void conditionFlagReadsFalseUntilSavedAndIsKeptApartFromTheContent() {
		user("conditions");
		HostCardCrypto.setEncryptionState(EncryptionState.Encrypted);
		ConditionDao dao = new ConditionDao(app);
		// With no condition row yet, the flag reads false and the content null.
		assertFalse(dao.getFlag());
		assertNull(dao.getContent());
		dao.saveContent("ds.example");
		// Saving the content alone leaves the flag unset.
		assertFalse(dao.getFlag());
		dao.saveFlag(true);
		assertTrue(dao.getFlag());
		assertEquals("ds.example", dao.getContent());
		// In the Encrypted state the content is stored encrypted, while the flag is stored plainly
		// as "1".
		assertEquals(HostCardCrypto.encryptOrDecrypt("ds.example", true), column("conditions", "SELECT content FROM condition"));
		assertEquals("1", column("conditions", "SELECT flag FROM condition"));
		// Rewrites the content in plain text and keeps the flag.
		dao.convertEncryption(false);
		assertEquals("ds.example", column("conditions", "SELECT content FROM condition"));
		assertTrue(dao.getFlag());
	}

	@Test
	public void eachAccountHasItsOwnDatabaseAndVhomeIsTheDefault() {
		// With no username, the stores fall back to the "vhome" database.
		PrefsUtils.getPreferences("nexuc_preferences").edit().remove("XMPP_USERNAME").commit();
		HostCardCrypto.setEncryptionState(EncryptionState.Unencrypted);
		RosterEntry entry = new RosterEntry();
		entry.nid = "default@x";
		entry.nick = "A";
		new RosterStore(app).saveEntry(entry);
		assertEquals("A", column("vhome", "SELECT nick FROM roster WHERE uid=?", "default@x"));
		user("otheraccount");
		// The other account's database has no such entry.
		assertNull(new RosterStore(app).findByUid("default@x"));
	}

	@Test
	public void aMemberListEntryWithoutNickShowsTheJidName() {
		user("members");
		HostCardCrypto.setEncryptionState(EncryptionState.Encrypted);
		ImageItem member = new ImageItem("room@x", "anna@x", "member");
		new AffiliationStore(app).replaceAffiliations("room@x", Arrays.asList(member));
		List loaded = new AffiliationStore(app).loadAffiliations("room@x");
		// A member saved without a nick reads back with the JID's part before '@': "anna@x" gives
		// "anna".
		assertEquals("anna", ((ImageItem) loaded.get(0)).nick);
	}

	@Test
	public void savingAnEntryKnownByItsUidUnderANewDidUpdatesThatEntry() {
		user("rosterdid");
		HostCardCrypto.setEncryptionState(EncryptionState.Encrypted);
		RosterEntry entry = new RosterEntry();
		entry.nid = "cam@x";
		entry.did = "OLDDID";
		entry.nick = "Porch";
		new RosterStore(app).saveEntry(entry);
		entry.did = "NEWDID";
		entry.nick = "Garden";
		// Same nid with a new did updates the one row, so both lookups below return "Garden".
		new RosterStore(app).saveEntry(entry);
		assertEquals("Garden", new RosterStore(app).findByUid("cam@x").nick);
		assertEquals("Garden", new RosterStore(app).findByDid("NEWDID").nick);
	}

	private static void user(String name) {
		// commit writes synchronously, so the next store opened sees this user.
		PrefsUtils.getPreferences("nexuc_preferences").edit().putString("XMPP_USERNAME", name).commit();
	}

	private String column(String user, String sql, String... args) {
		try (Cursor c = AccountDatabaseHelper.getInstance(app, user).getReadableDatabase().rawQuery(sql, args)) {
			// Returns the first row's first column, or null when the query finds no row.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
