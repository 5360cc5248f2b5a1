/*
 * Converts the stored values of the card table when encryption is switched, using the same
 * per-user database lookup as AffiliationStore. Each row's uid, name, nexucId, cookie and type are
 * passed through HostCardCrypto.encryptOrDecrypt and written back, all in one transaction.
 */
package com.sn.camera.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardStore {
	private AccountDatabaseHelper helper;
	private String tableName = "card";
	private Context context;

	public CardStore(Context context) {
		// The helper is chosen by the username saved under XMPP_USERNAME, or vhome when none is
		// saved.
		SharedPreferences preferences = PrefsUtils.getPreferences("nexuc_preferences");
	    String username = preferences.getString("XMPP_USERNAME", "vhome");
	    this.helper = AccountDatabaseHelper.getInstance(context, username);
	    this.context = context;
	}
	
	/**
	 * Reads all rows before updating. Each row is found by its original uid, kept under _uid,
	 * because uid itself is rewritten. Returns the number of rows read, or -1 when the conversion
	 * failed and was rolled back.
	 */
	public int convertEncryption(boolean encrypt) {
		SQLiteDatabase db = null;
		int effect = 0;
		ArrayList<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			db.beginTransaction();
			
			cursor = db.query(tableName, null, null, null, null, null, null);
			while(cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("_uid", cursor.getString(cursor.getColumnIndex("uid")));
				map.put("uid", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("uid")), encrypt));
				map.put("name", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("name")), encrypt));
				// SQLite column names are case-insensitive, so reading nexucID here and writing
				// nexucId below touch the same column.
				map.put("nexucId", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("nexucID")), encrypt));
				map.put("cookie", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("cookie")), encrypt));
				map.put("type", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("type")), encrypt));
				
				list.add(map);
			}
			cursor.close();
			
			ContentValues values = new ContentValues();
			for (Map<String, String> map : list) {
				// The shared ContentValues is cleared so that no value carries over between rows.
				values.clear();
				values.put("uid", map.get("uid"));
				values.put("name", map.get("name"));
				values.put("nexucId", map.get("nexucId"));
				values.put("cookie", map.get("cookie"));
				values.put("type", map.get("type"));
				// A row whose uid is A and converts to B is matched by A here, the value it still
				// holds until this update writes B.
				db.update(tableName, values, "uid=?", new String[]{map.get("_uid")});	
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still runs after this return, and ending the transaction without
			// marking it successful rolls back every update.
			return -1;
		} finally {
			if(cursor != null)
				cursor.close();
			if(db != null)
				db.endTransaction();
		}
		effect = list.size();
		list.clear();
		return effect;
	}
}
