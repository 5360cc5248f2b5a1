/*
 * Keeps the members of each conversation in the affiliation table of a per-user database, one row
 * per conversation id and jid with a role and nick. Values written by saveAffiliation and
 * replaceAffiliations go through HostCardCrypto.encryptIfNeeded, and values read by
 * loadAffiliations and findByJid go through decryptIfNeeded. Lookup keys also pass through
 * encryptIfNeeded so that they match the stored form. convertEncryption rewrites existing rows
 * when that stored form is switched. Each data method runs in its own transaction and prints
 * errors instead of throwing them.
 */
package com.sn.camera.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import org.jivesoftware.smack.util.StringUtils;

import com.sn.camera.model.ImageItem;
import com.sn.camera.model.ImageRecord;
import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.PrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AffiliationStore {
	private AccountDatabaseHelper helper;
	private String tableName = "affiliation";
	private Context context;
	
	public AffiliationStore(Context context) {
		// The helper is looked up by the username saved under XMPP_USERNAME, falling back to vhome
		// when none is saved.
		SharedPreferences preferences = PrefsUtils.getPreferences("nexuc_preferences");
	    String username = preferences.getString("XMPP_USERNAME", "vhome");
	    this.helper = AccountDatabaseHelper.getInstance(context, username);
	    this.context = context;
	}
	
	/**
	 * Rewrites every row through encryptOrDecrypt, encrypting when encrypt is true. All rows are read
	 * and the cursor closed before any update. Each row is then found by its pre-conversion key
	 * values, because the update rewrites those same key columns. Returns the number of rows read, or
	 * -1 when the transaction rolled back.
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
				map.put("_conversation_id", cursor.getString(cursor.getColumnIndex("conversation_id")));
				map.put("_jid", cursor.getString(cursor.getColumnIndex("jid")));
				map.put("conversation_id", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("conversation_id")), encrypt));
				map.put("jid", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("jid")), encrypt));
				map.put("role", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("role")), encrypt));
				map.put("nick", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("nick")), encrypt));
				
				list.add(map);
			}
			cursor.close();
			
			ContentValues values = new ContentValues();
			for (Map<String, String> map : list) {
				// One ContentValues is reused for every row, so it is cleared first and all four
				// columns are then set again.
				values.clear();
				values.put("conversation_id", map.get("conversation_id"));
				values.put("jid", map.get("jid"));
				values.put("role", map.get("role"));
				values.put("nick", map.get("nick"));
				db.update(tableName, values, "conversation_id=? and jid=?", new String[]{map.get("_conversation_id"), map.get("_jid")});	
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here still runs the finally block, which ends the transaction without
			// marking it successful, so every update made so far is rolled back.
			return -1;
		} finally {
			if(cursor != null)
				cursor.close();
			if(db != null)
				db.endTransaction();
		}
		// This counts rows read, not rows that the updates actually changed.
		effect = list.size();
		list.clear();
		return effect;
	}
	
	/**
	 * Upserts one member. It first updates the row with the same stored conversation id and jid,
	 * and inserts only when no row was updated. It returns the updated row count (for example 1
	 * for an existing member) or the new row id from insert. It returns -1 when insert fails or an
	 * error strikes before update returns.
	 */
	public long saveAffiliation(String conversationId, ImageItem affiliation) {
		long effect = -1;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			
			ContentValues values = new ContentValues();
			String jid = HostCardCrypto.encryptIfNeeded(context, affiliation.jid);
			String roomId = HostCardCrypto.encryptIfNeeded(context, affiliation.conversationId);
			values.put("jid", jid);
			values.put("conversation_id", roomId);
			values.put("role", HostCardCrypto.encryptIfNeeded(context, String.valueOf(affiliation.role)));
			// Leaving nick out when it is null keeps an existing row's nick on update, and inserts
			// a new row without one.
			if(affiliation.nick != null)
				values.put("nick", HostCardCrypto.encryptIfNeeded(context, affiliation.nick));
			// The where arguments are the converted values, so they match keys as they are stored.
			String[] whereArgs = new String[]{roomId, jid};
			effect = db.update(tableName, values, "conversation_id = ? and jid = ?", whereArgs);
			if(effect <= 0) {
				effect = db.insert(tableName, null, values);
			}
			
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.endTransaction();
		}

		return effect;
	}
	
	/**
	 * Queries with the encrypted id, but the returned entries carry the plaintext id passed in. An
	 * empty nick falls back to StringUtils.parseName of the jid. On error the entries read so far are returned.
	 */
	public List loadAffiliations(String conversationId) {
		SQLiteDatabase db = null;
		List list = new ArrayList();
		String conversationIdEncrypted = HostCardCrypto.encryptIfNeeded(context, conversationId);
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			db.beginTransaction();

			cursor = db.query(tableName, null, "conversation_id=?", new String[]{conversationIdEncrypted}, null, null, null);
			while(cursor.moveToNext()) {
				// The decrypted jid goes both into the entry and into the avatar lookup below.
				String jid = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("jid")));
				String role = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("role")));
				String nick = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("nick")));
				ImageItem attr = new ImageItem(conversationId, jid, role);
				attr.nick = nick;
				if(attr.nick == null || "".equals(attr.nick)) {
					attr.nick = StringUtils.parseName(attr.jid);
				}
				
				// load avatar
				ImageStore imgStore = new ImageStore(context);
				// An avatar is decoded only when the record points at an existing regular file;
				// otherwise avatar stays unset.
				ImageRecord imgRecord = imgStore.findRecord(jid, 2);
				if(imgRecord != null && imgRecord.path != null) {
					File file = new File(imgRecord.path);
					if((file.exists() && file.isFile()) )
						attr.avatar = BitmapFactory.decodeFile(file.getAbsolutePath());	
				}
				
				list.add(attr);
			}
			cursor.close();
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
			if(db != null)
				db.endTransaction();
		}
		return list;	
	}
	
	/**
	 * Deletes every row of the table in one transaction; a failure is only printed.
	 */
	public void clearAll() {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				db.beginTransaction();

				db.delete(tableName, null, null);
				
				db.setTransactionSuccessful();		
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(db != null)
					db.endTransaction();
			}
	}
	
	/**
	 * Replaces a conversation's members by deleting all of its rows and then inserting one row per
	 * list item. Both steps share one transaction, so an exception part way leaves the old rows in
	 * place. Every item must be an ImageItem, or the cast throws and everything is rolled back. An
	 * empty list just clears the conversation.
	 */
	public void replaceAffiliations(String conversationId, List affiliations) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();

			//clear history
			db.delete(tableName, "conversation_id=?", new String[]{HostCardCrypto.encryptIfNeeded(context, conversationId)});
			
			//insert the new list
			ContentValues values = new ContentValues();
			Iterator it = affiliations.iterator();
			while(it.hasNext()) {
				ImageItem affiliation = (ImageItem) it.next();
				values.put("jid", HostCardCrypto.encryptIfNeeded(context, affiliation.jid));
				values.put("conversation_id", HostCardCrypto.encryptIfNeeded(context, affiliation.conversationId));
				values.put("role", HostCardCrypto.encryptIfNeeded(context, String.valueOf(affiliation.role)));
				values.put("nick", HostCardCrypto.encryptIfNeeded(context, affiliation.nick));
				db.insert(tableName, null, values);
			}
			
			db.setTransactionSuccessful();		
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.endTransaction();
		}
	}
	
	/**
	 * Removes all member rows of one conversation, matched on its id after encryptIfNeeded.
	 */
	public void deleteByConversation(String conversationId) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.delete(tableName, "conversation_id=?", new String[]{HostCardCrypto.encryptIfNeeded(context, conversationId)});
			db.setTransactionSuccessful();		
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.endTransaction();
		}
	}
	
	/**
	 * Removes every row for this jid across all conversations.
	 */
	public void deleteByJid(String jid) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			db.delete(tableName, "jid=?", new String[]{HostCardCrypto.encryptIfNeeded(context, jid)});
			db.setTransactionSuccessful();		
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null)
				db.endTransaction();
		}
	}
	
	/**
	 * Returns one entry carrying the jid as passed in. It returns null when no row matches or the
	 * query fails.
	 */
	public ImageItem findByJid(String jid) {
		SQLiteDatabase db = null;
		ImageItem attr = null;
		String jidEncrypted = HostCardCrypto.encryptIfNeeded(context, jid);
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			db.beginTransaction();
			
			cursor = db.query(tableName, null, "jid=?", new String[]{jidEncrypted}, null, null, null);
			
			// the last matching row wins
			while(cursor.moveToNext()) {
				String conversationId = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("conversation_id")));
				String role = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("role")));
				attr = new ImageItem(conversationId, jid, role);
				attr.nick = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("nick")));
				// As in loadAffiliations, an empty nick falls back to the jid's local part from
				// StringUtils.parseName.
				if(attr.nick == null || "".equals(attr.nick)) {
					attr.nick = StringUtils.parseName(attr.jid);
				}
			}
			cursor.close();
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
			if(db != null)
				db.endTransaction();
		}
		return attr;
	}
}
