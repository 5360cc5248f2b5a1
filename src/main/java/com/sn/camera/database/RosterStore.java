/*
 * Stores roster entries in the SQLite table roster through a database helper picked per username,
 * passing most text columns through HostCardCrypto on the way in and out. saveEntry builds the
 * column values and hands them to upsert, which asks findByDidOrUid for a matching row and then
 * inserts or updates. Rows are located by did, tried in upper and lower case, or by uid, with each
 * lookup value encrypted the way the stored column was written so the two can compare equal. Each
 * public method runs in its own transaction and prints exceptions instead of throwing, reporting
 * failure as -1, null or an empty entry.
 */
package com.sn.camera.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.camera.model.RosterEntry;
import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.Logger;
import com.sn.camera.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RosterStore {
	
	private final static String TAG = RosterStore.class.getCanonicalName();
	/**
	 * Every query and write in this class targets this one table.
	 */
	private String tableName = "roster";
	private AccountDatabaseHelper helper;
	
	/**
	 * Passed to every encryptIfNeeded and decryptIfNeeded call, which take the context alongside
	 * the value.
	 */
	private Context context;
	
	public RosterStore(final Context context) {
		// The helper is chosen by the username saved in preferences, with a fixed fallback name
		// when none is stored, so the store opens whatever database the helper returns for that
		// username.
		SharedPreferences prefs = PrefsUtils.getPreferences("nexuc_preferences");
		String username = prefs.getString("XMPP_USERNAME", "vhome");
		helper = AccountDatabaseHelper.getInstance(context, username);
		this.context = context;
	}
	
    /**
     * Inserts the row, or updates the stored entry that matches by did or uid.
     * Returns 0 when neither did nor uid is given.
     */  
    private long upsert(String uid, String did, ContentValues cv, SQLiteDatabase db) {
    	long rowId = -1;
    	
    	// The lookup takes the plain ids, not the encrypted ones in cv, because findByDidOrUid
    	// encrypts them itself; it returns an empty entry rather than null when nothing matches,
    	// so entry can be read below without a null check.
    	RosterEntry entry = findByDidOrUid(did, uid);
    		
    	boolean inputHasDid = did != null && did.trim().length() > 0;
    	boolean inputHasUid = uid != null && uid.trim().length() > 0;
	    boolean dbHasDid;
	    boolean dbHasUid;
	    // Without either id the row can be neither found nor keyed, so nothing is written.
	    if (!inputHasUid && !inputHasDid) {
	    	rowId = 0;
	    } else {
		    dbHasDid = entry.did != null && entry.did.trim().length() > 0;
		    dbHasUid = entry.nid != null && entry.nid.trim().length() > 0;
		    // No stored entry carries an id, so the values go in as a new row and rowId is the new
		    // row id, or -1 if the insert fails.
		    if (!dbHasDid && !dbHasUid) {
		    	rowId = db.insert(tableName, null, cv);
		    } else {
		    	// A row found through the uid fallback holds another did, so it is updated by uid.
		    	if (inputHasDid && dbHasDid && did.equalsIgnoreCase(entry.did)) {
		    		String where = "did =? or did=?";
		    		String[] eqs = {
		    				HostCardCrypto.encryptIfNeeded(context, did.toUpperCase()),
		    				HostCardCrypto.encryptIfNeeded(context, did.toLowerCase())};
			        rowId = db.update(tableName, cv, where, eqs);
		    	} else if (inputHasUid && dbHasUid) {
			        String where = "uid =?";
			        String[] eqs = {HostCardCrypto.encryptIfNeeded(context, uid)};
			        rowId = db.update(tableName, cv, where, eqs);
		    	} else {
		    		Logger.logError(TAG, "did=" + did 
		    					+ ",uid=" + uid
		    					+ ",oldDid=" + entry.did
		    					+ ",oldUid=" + entry.nid);
		    		rowId = db.insert(tableName, null, cv);
		    	}
		    }
	    }
	
	    return rowId;
    }
	
    /**
     * Column names differ from some field names, for example uid to nid, system to os and is_new
     * to newFlag. This mapping must stay in step with saveEntry and convertEncryption.
     */
    private RosterEntry cursorToEntry(Cursor cursor) {
    	// Text columns go through decryptIfNeeded while type, subscription and is_new are read as
    	// plain integers, matching which columns saveEntry encrypts.
    	RosterEntry entry = new RosterEntry();
    
        entry.nid = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("uid")));
        entry.type = cursor.getInt(cursor.getColumnIndex("type"));
        entry.did = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("did")));
        entry.nick = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("nick")));
        entry.subscription = cursor.getInt(cursor.getColumnIndex("subscription"));
        entry.deviceType = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("device_type")));
        entry.os = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("system")));
        entry.manufacture = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("manufacture")));
        entry.language = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("language")));
        entry.hardwareVersion = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("hard_version")));
        entry.version = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("soft_version")));
        entry.newFlag = cursor.getInt(cursor.getColumnIndex("is_new"));
        entry.newDescription = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("new_desc")));
        entry.newVersion = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("new_version")));
        return entry;
    }
    
    /**
     * Deletes all roster rows. Returns the number of deleted rows, or -1 on error.
     */  
    
    public int clear() {
    	int ret = -1;
        SQLiteDatabase db = null;
        try {
            // Opening the database inside the try means an open failure yields -1 while db stays
            // null, so finally skips endTransaction; the other methods follow the same pattern.
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // A null where clause deletes every row; count is how many were removed, 0 on an empty
            // table.
            int count = db.delete(tableName, null, null);
            db.setTransactionSuccessful();
            
            ret = count;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
            	db.endTransaction();
            }
        }
        return ret;
    }
    
    /**
     * Sets the nick of rows whose uid matches; returns the rows changed, 0 when no uid matches, or
     * -1 if a database call throws.
     */
    public int updateNick(String nid, String nick) {
    	int ret = -1;
        SQLiteDatabase db = null;
        ContentValues values = new ContentValues();
        values.put("nick",  HostCardCrypto.encryptIfNeeded(context, nick));
        String where = "uid=?";
        // The uid argument is encrypted the same way saveEntry stored it, since an encrypted
        // column would never equal the plain value.
        String[] args = {HostCardCrypto.encryptIfNeeded(context, nid)};
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            int count = db.update(tableName, values, where, args);
            db.setTransactionSuccessful();
            
            ret = count;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
            	db.endTransaction();
            }
        }
        return ret;
    }
    
    /**
     * Encrypts or decrypts the stored text columns of every row in place.
     * Returns the number of rows read, or -1 when the updates failed and were rolled back.
     */
    public int convertEncryption(boolean encrypt) {
        SQLiteDatabase db = null;
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
        	db = helper.getReadableDatabase();
            db.beginTransaction();
            // Rows are read raw, without decryptIfNeeded, because encryptOrDecrypt converts the
            // stored form directly.
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
            	Map<String, String> fields = new HashMap<String, String>();
            	// The raw uid and did are kept under underscore keys because the update below
            	// rewrites those same columns and must find each row by its value before
            	// conversion.
            	fields.put("_uid", cursor.getString(cursor.getColumnIndex("uid")));
            	fields.put("_did", cursor.getString(cursor.getColumnIndex("did")));
            	fields.put("uid", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("uid")),
            			encrypt));
                fields.put("did", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("did")),
            			encrypt));
                fields.put("nick", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("nick")),
            			encrypt));
                fields.put("device_type", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("device_type")),
            			encrypt));
                fields.put("system", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("system")),
            			encrypt));
                fields.put("manufacture", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("manufacture")),
            			encrypt));
                fields.put("language", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("language")),
            			encrypt));
                fields.put("hard_version", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("hard_version")),
            			encrypt));
                fields.put("soft_version", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("soft_version")),
            			encrypt));
                fields.put("new_desc", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("new_desc")),
            			encrypt));
                fields.put("new_version", HostCardCrypto.encryptOrDecrypt(
            			cursor.getString(cursor.getColumnIndex("new_version")),
            			encrypt));
                list.add(fields);
            }
            // Every row is buffered and the cursor closed before any update, so no update changes
            // rows the cursor is still walking.
            cursor.close();
            // One ContentValues is reused and cleared per row; only the text columns are
            // converted, leaving type, subscription and is_new as stored.
            ContentValues cv = new ContentValues();
            for (Map<String, String> fields : list) {
            	cv.clear();
            	cv.put("uid", fields.get("uid"));
                cv.put("did", fields.get("did"));
                cv.put("nick", fields.get("nick"));
                cv.put("device_type", fields.get("device_type"));
                cv.put("system", fields.get("system"));
                cv.put("manufacture", fields.get("manufacture"));
                cv.put("language", fields.get("language"));
                cv.put("hard_version", fields.get("hard_version"));
                cv.put("soft_version", fields.get("soft_version"));
                cv.put("new_desc", fields.get("new_desc"));
                cv.put("new_version", fields.get("new_version"));
                // Rows without a did are found by their original uid, the rest by original did;
                // for example a row with did null and uid u1 is updated where uid equals the raw
                // u1.
                if (fields.get("_did") == null) {
                	db.update(tableName, cv, "uid=?", new String[] {fields.get("_uid")});
                } else {
                	db.update(tableName, cv, "did=?", new String[] {fields.get("_did")});
                }
            }
            // Reached only when every update ran; on an exception the early return leaves the
            // transaction unmarked, so endTransaction rolls back all conversions.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        
        // The count is rows read in the first pass, even if an update matched no row, since update
        // results are not checked.
        int size = list.size();
        list.clear();
    	
    	return size;
    }
    
    /**
     * Saves the entry, inserting or updating as needed. Returns -1 on error.
     */  
    public long saveEntry(RosterEntry entry) {
    	long rowId = -1;
        SQLiteDatabase db = null;
        
        ContentValues cv = new ContentValues();
        String uid = HostCardCrypto.encryptIfNeeded(context, entry.nid);
        String did = HostCardCrypto.encryptIfNeeded(context, entry.did);
        // A blank uid or did is left out of cv so an update never overwrites a stored id with an
        // empty value; the check runs on the encrypted result.
        if (uid != null && uid.trim().length() > 0) {
        	cv.put("uid", uid);
        }
        if (did != null && did.trim().length() > 0) {
        	cv.put("did", did);
        }
        // Other text fields are always put, so a null field on the entry clears that column when
        // the row is updated.
        cv.put("nick", HostCardCrypto.encryptIfNeeded(context, entry.nick));
        cv.put("type", entry.type);
        cv.put("device_type", HostCardCrypto.encryptIfNeeded(context, entry.deviceType));
        cv.put("system", HostCardCrypto.encryptIfNeeded(context, entry.os));
        cv.put("subscription", entry.subscription);
        cv.put("manufacture", HostCardCrypto.encryptIfNeeded(context, entry.manufacture));
        cv.put("language", HostCardCrypto.encryptIfNeeded(context, entry.language));
        cv.put("hard_version", HostCardCrypto.encryptIfNeeded(context, entry.hardwareVersion));
        cv.put("soft_version", HostCardCrypto.encryptIfNeeded(context, entry.version));
        cv.put("is_new", entry.newFlag);
        cv.put("new_desc", HostCardCrypto.encryptIfNeeded(context, entry.newDescription));
        cv.put("new_version", HostCardCrypto.encryptIfNeeded(context, entry.newVersion));
        
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // upsert runs inside this transaction, so its insert or update commits only if no
            // exception occurs; rowId may be a new row id, an update count, or 0.
            rowId = upsert(entry.nid, entry.did, cv, db);
            
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
            	db.endTransaction();
            }
        }
        
        return rowId;
    }
    
    /**
     * Looks up the entry by uid; returns null if none is found.
     */
    public RosterEntry findByUid(String nid) {
        SQLiteDatabase db = null;
        RosterEntry info = null;
        // The uid is encrypted to match the stored column; on no match or an exception the method
        // returns null.
        String[] eqs = {HostCardCrypto.encryptIfNeeded(context, nid)};
        try {
            db = helper.getReadableDatabase();
            
            db.beginTransaction();
            // This column list is exactly the set cursorToEntry reads; dropping one makes
            // getColumnIndex return -1 and the read fails into the catch.
            String[] cs = new String[]{
            		"uid",
            		"type",
            		"did",
            		"nick",
            		"subscription",
            		"device_type",
            		"system",
            		"manufacture",
            		"language",
            		"hard_version",
            		"soft_version",
            		"is_new",
            		"new_desc",
            		"new_version"};
            
            Cursor cursor = db.query(tableName,
                    cs,
                    "uid = ?",
                    eqs, null, null, null);
            // If several rows share the uid, the last one the cursor returns wins.
            while (cursor.moveToNext()) {
                info = cursorToEntry(cursor);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        
        return info;
    }
    
    /**
     * Changes only the subscription column for a matching uid; nothing is returned, so a missing
     * row or a failure is invisible to the caller.
     */
    public void updateSubscription(String nid, int subscription) {
        SQLiteDatabase db = null;
        ContentValues values = new ContentValues();
        values.put("subscription", subscription);
        
        String where = "uid=?";
        String[] args = {HostCardCrypto.encryptIfNeeded(context, nid)};
        
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            db.update(tableName, values, where, args);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
    
    /**
     * Looks up the entry by did, matching either letter case; returns an empty entry if none is found.
     */
    public RosterEntry findByDid(String did) {
        SQLiteDatabase db = null;
        RosterEntry info = new RosterEntry();
        
        // A null did becomes an empty argument in both places so the query still binds two values;
        // each case form is encrypted separately so it can equal the stored column.
        String[] eqs = new String[]{
        		did == null ? "" : HostCardCrypto.encryptIfNeeded(context, did.toUpperCase(Locale.getDefault())),
        		did == null ? "" : HostCardCrypto.encryptIfNeeded(context, did.toLowerCase(Locale.getDefault()))};
        
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            // A null projection fetches every column, which covers all those cursorToEntry reads;
            // with several matches the last row wins.
            Cursor cursor = db.query(tableName,
                    null,
                    "did = ? or did = ?",
                    eqs, null, null, null);
            while (cursor.moveToNext()) {
                info = cursorToEntry(cursor);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return info;
    }
    
    
    /**
     * Returns the row matched by did, or by uid when the did finds nothing; an empty entry comes
     * back when neither id is given, nothing matches, or the query fails.
     */
    public RosterEntry findByDidOrUid(String did, String uid) {
        
    	SQLiteDatabase db = null;
        RosterEntry ret = new RosterEntry();
        
        String[] columns = new String[]{
        		"uid",
        		"type",
        		"did",
        		"nick",
        		"subscription",
        		"device_type",
        		"system",
        		"manufacture",
        		"language",
        		"hard_version",
        		"soft_version",
        		"is_new",
        		"new_desc",
        		"new_version"};
        
        // Worked example: did Ab12 yields search values for AB12 and ab12 only, so a stored did in
        // mixed case such as Ab12 matches neither and the lookup falls through to the uid.
        String encryptedDidUpper = HostCardCrypto.encryptIfNeeded(context,
        						did == null ? "" : did.toUpperCase(Locale.getDefault()));
        String encryptedDidLower = HostCardCrypto.encryptIfNeeded(context,
        						did == null ? "" : did.toLowerCase(Locale.getDefault()));
        String encryptedUid = HostCardCrypto.encryptIfNeeded(context, uid);
        
        try {
            db = helper.getReadableDatabase();
        	db.beginTransaction();
        	
        	Cursor cursor = null;
        	
            // A non-blank did takes priority; the uid is queried only when the did is blank or
            // matches no row.
            if (did != null && did.trim().length() > 0) {
	            String[] eqs = new String[]{
	            		encryptedDidUpper,
	            		encryptedDidLower};
	            // Ordered by did, so with several matches the loop below keeps the row that sorts
	            // last.
	            cursor = db.query(tableName,
		                columns,
		                "(did = ?  or did = ?)",
		                eqs,
		                null,
		                null,
		                "did");
	            // Fall back to the uid when no row matches the did
	            if (cursor.getCount() <= 0) {
	            	if (uid != null && uid.trim().length() > 0) {
		            	// The empty did cursor is closed before it is replaced; when the uid is
		            	// blank it is kept and simply yields no rows.
		            	cursor.close();
		            	String[] eqs2 = {encryptedUid};
		            	cursor = db.query(tableName,
		                        columns,
		                        " (uid = ?)",
		                        eqs2,
		                        null,
		                        null,
		                        "uid");
	            	}
	            }
            } else if (uid != null && uid.trim().length() > 0){
            	String[] eqs = {encryptedUid};
            	cursor = db.query(tableName,
                        columns,
                        " (uid = ?)",
                        eqs,
                        null,
                        null,
                        "uid");
            }
            
            // cursor is null only when both ids are blank, and ret then stays the empty entry.
            if (cursor != null) {
            	while (cursor.moveToNext()) {
                    ret = cursorToEntry(cursor);
                }
                cursor.close();
            }
            
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return ret;
    }
    
    
    /**
     * Returns the decrypted nick for the uid, null when no row matches or the query throws; with
     * several matches the last wins.
     */
    public String getNick(String uid) {
        SQLiteDatabase db = null;
        
        String[] columns = new String[]{
        		"nick"};
        
        String[] args = {
        		HostCardCrypto.encryptIfNeeded(context, uid)};
        
        String nick = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(tableName,
                    columns,
                    "uid = ? ",
                    args, null, null, null);
            while (cursor.moveToNext()) {
            	nick = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("nick")));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return nick;
    }
    
    public void updateSoftVersion(String uid, String version) {
    	// A null version returns early, leaving the stored soft_version untouched rather than
    	// clearing it.
    	if (version == null) {
    		return;
    	}
    	
    	SQLiteDatabase db = null;
    	
    	ContentValues values = new ContentValues();
        values.put("soft_version", HostCardCrypto.encryptIfNeeded(context, version));
        String where = "uid = ?";
        String[] eqs = {HostCardCrypto.encryptIfNeeded(context, uid)};
    	
    	try {
    		db = helper.getReadableDatabase();
        	db.beginTransaction();
        	
            // Rows changed are not reported, so an unknown uid silently updates nothing.
            db.update(tableName, values, where, eqs);
            
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
}
