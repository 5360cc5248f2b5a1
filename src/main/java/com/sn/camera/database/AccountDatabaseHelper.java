/*
 * Creates the account's SQLite file and all eight tables on first open, caching one helper per
 * username so every store of that account opens the same database through getInstance.
 */
package com.sn.camera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One database per account, in the file "username.db", holding the tables of every store.
 * Stores pick it by the saved XMPP username, "vhome" when none is saved.
 */
public class AccountDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper runs onCreate only for a new file; an existing file at a lower version goes
	 * to onUpgrade, which changes nothing.
	 */
	private static final int VERSION = 1;

	/**
	 * Keyed by username; getInstance is synchronized, so concurrent first calls for one account
	 * still create a single helper.
	 */
	private static final Map<String, AccountDatabaseHelper> instances = new HashMap<String, AccountDatabaseHelper>();

	private AccountDatabaseHelper(Context context, String username) {
		// The file name is the username plus .db, for example vhome.db; a null factory gives
		// default cursors.
		super(context, username + ".db", null, VERSION);
	}

	public static synchronized AccountDatabaseHelper getInstance(Context context, String username) {
		AccountDatabaseHelper helper = instances.get(username);
		if (helper == null) {
			// The application context is kept, so the cached helper does not hold whatever context
			// the caller passed.
			helper = new AccountDatabaseHelper(context.getApplicationContext(), username);
			instances.put(username, helper);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device (did TEXT, sub_did TEXT, dev_type INTEGER, dev_type_name TEXT, mac TEXT,"
				+ " name TEXT, state INTEGER, software_ver TEXT, ip_addr TEXT, hardware_ver TEXT,"
				+ " has_new_ver INTEGER, new_ver TEXT, new_description TEXT, new_upgrade_result INTEGER)");
		// image, condition and conversation have INTEGER PRIMARY KEY ids that SQLite assigns on
		// insert; the other tables have no key, so nothing stops duplicate rows there.
		db.execSQL("CREATE TABLE image (id INTEGER PRIMARY KEY, nid TEXT, did TEXT, sub_did TEXT, path TEXT,"
				+ " hash TEXT, data BLOB, type INTEGER)");
		db.execSQL("CREATE TABLE affiliation (conversation_id TEXT, jid TEXT, role TEXT, nick TEXT)");
		db.execSQL("CREATE TABLE card (uid TEXT, name TEXT, nexucID TEXT, cookie TEXT, type TEXT)");
		db.execSQL("CREATE TABLE defence (did TEXT, sub_did TEXT, alarm INTEGER, report INTEGER, mode INTEGER,"
				+ " input_volum INTEGER, output_volum INTEGER, quality INTEGER, sensitivity INTEGER, timer INTEGER,"
				+ " period TEXT, zoom INTEGER, led INTEGER, horizontal_angle INTEGER, vertical_angle INTEGER)");
		db.execSQL("CREATE TABLE roster (uid TEXT, did TEXT, nick TEXT, type INTEGER, device_type TEXT, system TEXT,"
				+ " subscription INTEGER, manufacture TEXT, language TEXT, hard_version TEXT, soft_version TEXT,"
				+ " is_new INTEGER, new_desc TEXT, new_version TEXT)");
		db.execSQL("CREATE TABLE condition (id INTEGER PRIMARY KEY, flag INTEGER, content TEXT)");
		db.execSQL("CREATE TABLE conversation (id INTEGER PRIMARY KEY, conversation_id TEXT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
