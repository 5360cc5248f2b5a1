/*
 * Persists per-camera settings in an SQLite table keyed by a did and sub_did pair. It works
 * through a database helper that the constructor obtains for the account name read from shared
 * preferences. saveSettings inserts or updates a row, updateSettings only updates, loadSettings
 * rebuilds a CameraConfig from the first matching row, and deleteAll empties the table. Key
 * columns and the period column pass through HostCardCrypto.encryptIfNeeded on write and
 * decryptIfNeeded on read, and lookups build their arguments with the same call so they are
 * compared with stored values in the same form. Each database method runs in a transaction that
 * commits only when setTransactionSuccessful is reached, and catches exceptions, returning -1 or
 * null instead.
 */
package com.sn.camera.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.camera.model.CameraConfig;
import com.sn.camera.model.PowerState;
import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.PrefsUtils;

import java.util.Locale;

public class DeviceSettingsStore {
    /**
     * Every query, insert, update and delete in the class targets this one table.
     */
    private String tableName = "defence";
    public static final String TAG = DeviceSettingsStore.class.getCanonicalName();
    /**
     * Set once in the constructor; each method asks it for a database on every call instead of
     * keeping one open.
     */
    private AccountDatabaseHelper dbHelper;
    /**
     * Passed to every encryptIfNeeded and decryptIfNeeded call.
     */
    private Context context;

    public DeviceSettingsStore(Context context)
    {
        // The account name falls back to "vhome" when the key is absent and is passed to
        // AccountDatabaseHelper.getInstance, so the helper backing this store follows the name
        // saved at construction time; changing the preference later does not affect an existing
        // store.
        SharedPreferences sharedPreferences=PrefsUtils.getPreferences("nexuc_preferences");
        String xmppName=sharedPreferences.getString("XMPP_USERNAME","vhome");
        this.dbHelper =AccountDatabaseHelper.getInstance(context,xmppName);
        this.context = context;
    }

    public long deleteAll()
    {
        // Stays -1 when the delete throws; otherwise it holds what db.delete returns for a null
        // where clause, which removes every row.
        long result = -1L;
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            // The transaction is ended in the finally block, and setTransactionSuccessful comes
            // after the delete, so an exception during the delete rolls it back.
            db.beginTransaction();
            result = db.delete(tableName, null, null);
            db.setTransactionSuccessful();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return result;
        }
        finally
        {
            // db stays null when opening the database throws, and then there is no transaction to
            // end.
            if (db != null)
                db.endTransaction();
        }
        return result;
    }

    public long saveSettings(String did, String subDid,
                             CameraConfig settings)
    {
        // Stays -1 when an argument is null or the write throws; otherwise it is the update's row
        // count or the row id returned by insert.
        long result = -1L;
        if ((did == null) || (subDid == null) || (settings == null))
            return result;

        // Columns are added only for settings that are non-null, so an update leaves the other
        // columns as they were and an insert leaves them unset in the new row.
        ContentValues values = new ContentValues();
        values.put("did", HostCardCrypto.encryptIfNeeded(context,did));
        values.put("sub_did", HostCardCrypto.encryptIfNeeded(context,subDid));
        // Booleans are stored as 1 for true and 0 for false.
        if (settings.isAlarm() != null)
            values.put("alarm", Integer.valueOf(settings.isAlarm() ? 1 : 0));
        if (settings.isReport() != null)
            values.put("report", Integer.valueOf(settings.isReport() ? 1 : 0));
        // Mode and quality are stored as their getCode value, not as the enum itself.
        if (settings.getMode() != null)
            values.put("mode", settings.getMode().getCode());
        if (settings.getInputVolume() != null)
            values.put("input_volum", settings.getInputVolume());
        if (settings.getOutputVolume() != null)
            values.put("output_volum", settings.getOutputVolume());
        if (settings.getQuality() != null)
            values.put("quality", settings.getQuality().getCode());
        if (settings.getSensitivity() != null)
            values.put("sensitivity", settings.getSensitivity());
        // Stored as 0 only for PowerState.off; any other non-null state becomes 1.
        if (settings.getTimer() != null)
            values.put("timer",
                    Integer.valueOf(settings.getTimer() == PowerState.off ? 0 : 1));
        if (settings.getPeriod() != null)
            values.put("period", HostCardCrypto.encryptIfNeeded(context,settings.getPeriod()));
        if (settings.getOpticalZoom() != null)
            values.put("zoom", settings.getOpticalZoom());
        if (settings.isFlashLed() != null)
            values.put("led", Integer.valueOf(settings.isFlashLed() ? 1 : 0));
        if (settings.getHorizontalAngle() != null)
            values.put("horizontal_angle", settings.getHorizontalAngle());
        if (settings.getVerticalAngle() != null)
            values.put("vertical_angle", settings.getVerticalAngle());
            SQLiteDatabase db = null;
        try
        {
            // The lookup and the write share one transaction, so the decision between update and
            // insert and the write itself commit or roll back together.
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The did and sub_did arguments are each matched in both their all-upper and all-lower
            // form of the default locale, converted before encryption, so "ab12" looks up rows
            // stored as "AB12" or "ab12".
            String[] whereArgs =  new String[]{HostCardCrypto.encryptIfNeeded(context,did.toUpperCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context,did.toLowerCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context,subDid.toUpperCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context,subDid.toLowerCase(Locale.getDefault()))};
            String whereClause = "(did=? or did = ? )and (sub_did=? or sub_did=? )";

            // The query only decides between update and insert; its rows are not read. The update
            // reuses the same clause and arguments, so every matching row is overwritten,
            // including its did and sub_did, which take the caller's casing.
            Cursor cursor = db.query(tableName,null, "(did=? or did = ? )and (sub_did=? or sub_did=? )",
                    whereArgs, null, null, null);

            // update an existing row, otherwise insert a new one
            if (cursor.moveToNext()) {
                result = db.update(tableName,values,whereClause,whereArgs);
            }else {
                // The "did" null-column hack only matters for an empty value set, which cannot
                // occur here because did and sub_did are always put.
                result = db.insert(tableName,"did",values);
            }

            cursor.close();
            // An exception in the query, update or insert skips this call, so the finally block
            // rolls the write back.
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return result;
        }
        finally
        {
            if (db != null)
                db.endTransaction();
        }
        return result;
    }

    public CameraConfig loadSettings(String did, String subDid)
    {
        // Null is returned when an argument is null or subDid is blank, when no row matches, or
        // when the query throws.
        CameraConfig config = null;
        // A blank or whitespace-only subDid returns null without touching the database, while
        // saveSettings and updateSettings accept it.
        if ((did == null) || (subDid == null) || (subDid.trim().length() <= 0))
            return config;
            SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            // The read also runs in a transaction with the same end-in-finally pattern; nothing is
            // written, so committing or rolling back leaves the data the same.
            db.beginTransaction();

            String[] vals = new String[4];
            vals[0] = HostCardCrypto.encryptIfNeeded(context,did.toUpperCase(Locale.getDefault()));
            vals[1] = HostCardCrypto.encryptIfNeeded(context,did.toLowerCase(Locale.getDefault()));
            // As in saveSettings, sub_did is also matched in upper and lower case here.
            vals[2] = HostCardCrypto.encryptIfNeeded(context,subDid.toUpperCase(Locale.getDefault()));
            vals[3] = HostCardCrypto.encryptIfNeeded(context,subDid.toLowerCase(Locale.getDefault()));
            Cursor cursor = db.query(tableName,new String[] { "did",
                            "sub_did",
                            "alarm",
                            "report",
                            "mode",
                            "input_volum",
                            "output_volum",
                            "quality",
                            "period",
                            "timer",
                            "zoom",
                            "led",
                            "sensitivity",
                            "horizontal_angle",
                            "vertical_angle" }, "(did=? or did=?) and (sub_did=? or sub_did=?)",
                    vals, null, null, null);

            // Only the first matching row is used; if case variants of one key were stored as
            // separate rows, the query's row order decides which one is returned.
            if (cursor.moveToFirst())
            {
                config = new CameraConfig();
                // did is selected but not copied into the config; sub_did and period are the only
                // columns decrypted.
                config.setSubDid(HostCardCrypto.decryptIfNeeded(context,cursor.getString(cursor.getColumnIndex("sub_did"))));
                // Flags and codes are handed to string setters as decimal text; for example, a
                // stored alarm of 1 becomes "1" and a timer of 0 becomes "0".
                config.setAlarm(""+ cursor.getInt(cursor.getColumnIndex("alarm")));
                config.setReport(""+ cursor.getInt(cursor.getColumnIndex("report")));
                config.setMode(cursor.getInt(cursor.getColumnIndex("mode"))+"");
                // Numeric columns are read with getInt and boxed for the Integer setters.
                config.setInputVolume(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("input_volum"))));
                config.setOutputVolume(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("output_volum"))));
                config.setQuality(cursor.getInt(cursor.getColumnIndex("quality"))+"");
                config.setSensitivity(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("sensitivity"))));
                config.setTimer(cursor.getInt(cursor.getColumnIndex("timer"))+"");
                config.setPeriod(HostCardCrypto.decryptIfNeeded(context,cursor.getString(cursor.getColumnIndex("period"))));
                config.setOpticalZoom(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("zoom"))));
                config.setFlashLed(cursor.getInt(cursor.getColumnIndex("led"))+"");
                config.setHorizontalAngle(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("horizontal_angle"))));
                config.setVerticalAngle(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("vertical_angle"))));
            }
            else
            {
                config = null;
            }
            cursor.close();
            // Called only after the cursor is closed, so an exception while reading skips it and
            // the catch returns whatever config holds at that point.
            db.setTransactionSuccessful();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
            return config;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return config;
        }
        finally
        {
            if (db != null)
                db.endTransaction();
        }
        return config;
    }

    public long updateSettings(String did, String subDid,
                               CameraConfig settings)
    {
        // Stays -1 when an argument is null or the update throws; otherwise it is the number of
        // rows updated.
        long result = -1L;
        if ((did == null) || (subDid == null) || (settings == null))
            return result;
            SQLiteDatabase db = null;
        // Same column mapping as saveSettings: null settings are left out, booleans become 1 or 0,
        // timer becomes 0 only for off, and period is encrypted.
        ContentValues values = new ContentValues();
        values.put("did", HostCardCrypto.encryptIfNeeded(context,did));
        values.put("sub_did", HostCardCrypto.encryptIfNeeded(context,subDid));
        if (settings.isAlarm() != null)
            values.put("alarm", Integer.valueOf(settings.isAlarm() ? 1 : 0));
        if (settings.isReport() != null)
            values.put("report", Integer.valueOf(settings.isReport() ? 1 : 0));
        if (settings.getMode() != null)
            values.put("mode", settings.getMode().getCode());
        if (settings.getInputVolume() != null)
            values.put("input_volum", settings.getInputVolume());
        if (settings.getOutputVolume() != null)
            values.put("output_volum", settings.getOutputVolume());
        if (settings.getQuality() != null)
            values.put("quality", settings.getQuality().getCode());
        if (settings.getSensitivity() != null)
            values.put("sensitivity", settings.getSensitivity());
        if (settings.getTimer() != null)
            values.put("timer",
                    Integer.valueOf(settings.getTimer() == PowerState.off ? 0 : 1));
        if (settings.getPeriod() != null)
            values.put("period", HostCardCrypto.encryptIfNeeded(context,settings.getPeriod()));
        if (settings.getOpticalZoom() != null)
            values.put("zoom", settings.getOpticalZoom());
        if (settings.isFlashLed() != null)
            values.put("led", Integer.valueOf(settings.isFlashLed() ? 1 : 0));
        if (settings.getHorizontalAngle() != null)
            values.put("horizontal_angle", settings.getHorizontalAngle());
        if (settings.getVerticalAngle() != null) {
            values.put("vertical_angle", settings.getVerticalAngle());
        }
        try
        {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // Upper and lower case forms of both keys are encrypted separately, matching the
            // arguments saveSettings and loadSettings build.
            String[] vals = new String[4];
            vals[0] = HostCardCrypto.encryptIfNeeded(context,did.toUpperCase(Locale.getDefault()));
            vals[1] = HostCardCrypto.encryptIfNeeded(context,did.toLowerCase(Locale.getDefault()));
            vals[2] = HostCardCrypto.encryptIfNeeded(context,subDid.toUpperCase(Locale.getDefault()));
            vals[3] = HostCardCrypto.encryptIfNeeded(context,subDid.toLowerCase(Locale.getDefault()));
            // There is no insert fallback: when no row matches, update returns 0 and nothing is
            // stored, so callers needing a new row must use saveSettings.
            result = db.update(tableName,values, "(did=? or did = ? )and (sub_did=? or sub_did=? ) ",vals);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return result;
        }
        finally
        {
            if (db != null)
                db.endTransaction();
        }
        return result;
    }
}
