package com.sn.camera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation table of the account database, keyed by the same conversation_id as the
 * affiliation table.
 */
public class ConversationDao {
	private AccountDatabaseHelper helper;
	private String tableName = "conversation";

	public ConversationDao(Context context) {
		String username = PrefsUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome");
		this.helper = AccountDatabaseHelper.getInstance(context, username);
	}

	/**
	 * Rewrites the text columns of every row through encryptOrDecrypt, encrypting when encrypt is
	 * true, all or nothing. Returns the number of rows read, or -1 when the rewrite was rolled back.
	 */
	public int convertEncryption(boolean encrypt) {
		SQLiteDatabase db = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();

			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("conversation_id", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("conversation_id")), encrypt));
				map.put("name", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("name")), encrypt));
				list.add(map);
			}
			cursor.close();

			ContentValues values = new ContentValues();
			for (Map<String, String> map : list) {
				values.clear();
				values.put("conversation_id", map.get("conversation_id"));
				values.put("name", map.get("name"));
				db.update(tableName, values, "id=?", new String[]{map.get("id")});
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (db != null)
				db.endTransaction();
		}
		return list.size();
	}
}
