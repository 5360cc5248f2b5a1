/*
 * Keeps image records in the "image" table of an SQLite database picked per account, passing the
 * text columns through HostCardCrypto on the way in and on the way out, while the data blob and
 * type are stored as they are. saveRecord inserts or updates a row keyed by the transformed nid.
 * findRecord looks a row up by nid and type and transforms its text back. convertEncryption
 * rewrites every stored row in one pass. Each of the three runs in its own transaction and logs
 * exceptions instead of throwing them, so callers learn of a failure only from a -1 or null
 * result.
 */
package com.sn.camera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.camera.model.ImageRecord;
import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageStore {
    private AccountDatabaseHelper dbHelper;
    private String tableName = "image";
    private Context context;

    public ImageStore(Context context) {
        // The database helper is chosen by the XMPP_USERNAME stored in the nexuc_preferences file,
        // falling back to "vhome" when no name is stored.
        this.dbHelper = AccountDatabaseHelper.getInstance(context, PrefsUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome"));
        this.context = context;
    }

    /**
     * Returns the new row id on insert, the number of rows changed on update, or -1 when the
     * record is null or the write fails.
     */
    public long saveRecord(ImageRecord imageRecord) {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        long lastId = -1;
        if (imageRecord == null) {
            return lastId;
        }

        // Null text fields are left out of the values, so an update keeps what the row already
        // held for them instead of clearing it.
        ContentValues cv = new ContentValues();
        if (imageRecord.nid != null){
            cv.put("nid", HostCardCrypto.encryptIfNeeded(context, imageRecord.nid));
        }
        if (imageRecord.did != null){
            cv.put("did", HostCardCrypto.encryptIfNeeded(context, imageRecord.did));
        }
        if (imageRecord.subDid != null){
            cv.put("sub_did", HostCardCrypto.encryptIfNeeded(context, imageRecord.subDid));
        }
        if (imageRecord.path != null){
            cv.put("path", HostCardCrypto.encryptIfNeeded(context, imageRecord.path));
        }
        if (imageRecord.hash != null){
            cv.put("hash", HostCardCrypto.encryptIfNeeded(context, imageRecord.hash));
        }
        if (imageRecord.data != null) {
            cv.put("data", imageRecord.data);
        }
        cv.put("type", imageRecord.type);
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // The lookup key must be transformed the same way as the stored nid, or an existing
            // row would not match and the record would be inserted again.
            String[] selectionArgs = {HostCardCrypto.encryptIfNeeded(context, imageRecord.nid)};
            // The existence check and the write share one transaction, so if an exception occurs
            // before setTransactionSuccessful, endTransaction in finally rolls the write back.
            cursor = database.query(tableName, null, "nid=?", selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                // The match is on nid only, so a stored row with the same nid but a different type
                // is overwritten, including its type.
                lastId = database.update(tableName, cv, "nid=?", selectionArgs);
            } else {
                lastId = database.insert(tableName, "nid", cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.endTransaction();
            }
        }
        return lastId;
    }

    /**
     * Returns null for a null or blank nid, when no row matches, or when the query throws.
     */
    public ImageRecord findRecord(String nid, int type) {
        ImageRecord record = null;
        Cursor cursor = null;
        SQLiteDatabase database = null;
        if (nid == null || nid.trim().length() <= 0) {
            return record;
        }

        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            String[] args = {HostCardCrypto.encryptIfNeeded(context, nid),String.valueOf(type)};
            cursor = database.query(tableName, null, "nid=? and type=?",args, null, null, null);
            // Only the first matching row is read; any later rows with the same nid and type are
            // ignored.
            if(cursor.moveToNext()) {
                record = new ImageRecord();
                // nid is the caller's own value rather than one read back from the row, so it
                // needs no decryption.
                record.nid = nid;
                record.type = type;

                record.subDid = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("sub_did")));
                record.did = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("did")));
                record.path = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("path")));
                record.hash = HostCardCrypto.decryptIfNeeded(context, cursor.getString(cursor.getColumnIndex("hash")));
                record.data = cursor.getBlob(cursor.getColumnIndex("data"));
                record.type = cursor.getInt(cursor.getColumnIndex("type"));
            }

            // Nothing is written, so the transaction only groups the read, and endTransaction in
            // finally closes it either way.
            database.setTransactionSuccessful();
        } catch (SQLiteException sqlex) {
            sqlex.printStackTrace();
        }catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.endTransaction();
            }
        }
        return record;
    }

    // Rewrites every row with its text columns encrypted or decrypted; returns the number of rows
    // read, or -1 when the rewrite failed and was rolled back.
    public int convertEncryption(boolean encrypt) {
        // Rows are buffered in memory, and the cursor is closed before any update, so the table is
        // not changed while it is still being iterated.
        List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            cursor = database.query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Map<String, String> d = new HashMap<String, String>();
                // Row ids come from the id column but are kept under the key _id, which the update
                // below reads back.
                d.put("_id", cursor.getString(cursor.getColumnIndex("id")));
                // Only the five text columns are transformed; data and type stay as stored.
                d.put("nid", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("nid")), encrypt));
                d.put("did", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("did")), encrypt));
                d.put("sub_did", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("sub_did")), encrypt));
                d.put("path", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("path")), encrypt));
                d.put("hash", HostCardCrypto.encryptOrDecrypt(cursor.getString(cursor.getColumnIndex("hash")), encrypt));
                datas.add(d);
            }

            cursor.close();
            ContentValues cv = new ContentValues();
            for (Map<String, String> data : datas) {
                cv.clear();

                cv.put("nid", data.get("nid"));
                cv.put("did", data.get("did"));
                cv.put("sub_did", data.get("sub_did"));
                cv.put("path", data.get("path"));
                cv.put("hash", data.get("hash"));

                // Every update shares the transaction opened before the read, so an exception in
                // any one of them rolls back all rows, not just the failing one.
                database.update(tableName, cv, "id=?", new String[]{data.get("_id")});
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        } finally {
            if (cursor != null) {
                // On the success path the cursor was already closed above, and closing it again
                // has no effect.
                cursor.close();
            }
            if (database != null) {
                database.endTransaction();
            }
        }

        // Every row that was read was passed to update, so the count of rows read is also the
        // number of rows rewritten.
        int count = datas.size();
        datas.clear();
        return count;
    }
}
