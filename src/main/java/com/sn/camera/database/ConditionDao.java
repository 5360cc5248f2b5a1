package com.sn.camera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.PrefsUtils;

/**
 * One row holding the database encryption flag (plain, absent reads as false) and one stored
 * text (passed through HostCardCrypto).
 */
public class ConditionDao {
	private AccountDatabaseHelper helper;
	private String tableName = "condition";
	private Context context;

	public ConditionDao(Context context) {
		String username = PrefsUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome");
		this.helper = AccountDatabaseHelper.getInstance(context, username);
		this.context = context;
	}

	public void saveFlag(boolean flag) {
		ContentValues values = new ContentValues();
		values.put("flag", flag ? 1 : 0);
		save(values);
	}

	public boolean getFlag() {
		Cursor cursor = query("flag");
		boolean flag = cursor != null && cursor.getInt(0) == 1;
		if (cursor != null)
			cursor.close();
		return flag;
	}

	public void saveContent(String content) {
		ContentValues values = new ContentValues();
		values.put("content", HostCardCrypto.encryptIfNeeded(context, content));
		save(values);
	}

	/**
	 * Returns null when nothing is stored.
	 */
	public String getContent() {
		Cursor cursor = query("content");
		String content = cursor != null ? HostCardCrypto.decryptIfNeeded(context, cursor.getString(0)) : null;
		if (cursor != null)
			cursor.close();
		return content;
	}

	/**
	 * Rewrites the stored text through encryptOrDecrypt, encrypting when encrypt is true; the flag is
	 * left as it is.
	 * Returns the number of rows read.
	 */
	public int convertEncryption(boolean encrypt) {
		Cursor cursor = query("content");
		if (cursor == null)
			return 0;
		ContentValues values = new ContentValues();
		values.put("content", HostCardCrypto.encryptOrDecrypt(cursor.getString(0), encrypt));
		cursor.close();
		save(values);
		return 1;
	}

	/**
	 * Returns a cursor on the single row, or null when there is none or the query fails.
	 */
	private Cursor query(String column) {
		try {
			Cursor cursor = helper.getReadableDatabase().query(tableName, new String[]{column}, null, null, null, null, null);
			if (cursor.moveToFirst())
				return cursor;
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Updates the single row, or inserts it when there is none.
	 */
	private void save(ContentValues values) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			if (db.update(tableName, values, null, null) <= 0)
				db.insert(tableName, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
	}
}
