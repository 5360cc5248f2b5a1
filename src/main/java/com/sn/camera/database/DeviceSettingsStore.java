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

/**
 * Keeps one settings row per did and sub_did pair. Both keys and the period are passed through
 * encryptIfNeeded, so lookups must encrypt their arguments the same way to match.
 */
public class DeviceSettingsStore {
    private String TABLE_NAME = "defence";
    public static final String TAG = DeviceSettingsStore.class.getCanonicalName();
    private AccountDatabaseHelper dbHelper;
    private Context context;

    public DeviceSettingsStore(Context paramContext)
    {
        // The database is selected per stored XMPP username, falling back to "vhome" when none is
        // saved.
        SharedPreferences sharedPreferences=PrefsUtils.getPreferences("nexuc_preferences");
        String xmppName=sharedPreferences.getString("XMPP_USERNAME","vhome");
        this.dbHelper =AccountDatabaseHelper.getInstance(paramContext,xmppName);
        this.context = paramContext;
    }

    public long deleteAll()
    {
        // Stays -1 when the delete throws; otherwise holds the number of rows removed.
        long l = -1L;
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            l = db.delete(TABLE_NAME, null, null);
            db.setTransactionSuccessful();
        }
        catch (SQLiteException localSQLiteException)
        {
            localSQLiteException.printStackTrace();
            return l;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            return l;
        }
        finally
        {
            // Ending a transaction that was not marked successful rolls it back, so a failed
            // delete leaves the table unchanged.
            if (db != null)
                db.endTransaction();
        }
        return l;
    }

    public long saveSettings(String paramString1, String paramString2,
                             CameraConfig paramSettings)
    {
        long l = -1L;
        if ((paramString1 == null) || (paramString2 == null) || (paramSettings == null))
            return l;

        ContentValues localContentValues = new ContentValues();
        localContentValues.put("did", HostCardCrypto.encryptIfNeeded(context,paramString1));
        localContentValues.put("sub_did", HostCardCrypto.encryptIfNeeded(context,paramString2));
        // Only non-null fields are put, so an update leaves other columns as they were and an
        // insert leaves them to the table defaults. Booleans are stored as 1 or 0.
        if (paramSettings.isAlarm() != null)
            localContentValues.put("alarm", Integer.valueOf(paramSettings.isAlarm() ? 1 : 0));
        if (paramSettings.isReport() != null)
            localContentValues.put("report", Integer.valueOf(paramSettings.isReport() ? 1 : 0));
        if (paramSettings.getMode() != null)
            localContentValues.put("mode", paramSettings.getMode().getCode());
        if (paramSettings.getInputVolume() != null)
            localContentValues.put("input_volum", paramSettings.getInputVolume());
        if (paramSettings.getOutputVolume() != null)
            localContentValues.put("output_volum", paramSettings.getOutputVolume());
        if (paramSettings.getQuality() != null)
            localContentValues.put("quality", paramSettings.getQuality().getCode());
        if (paramSettings.getSensitivity() != null)
            localContentValues.put("sensitivity", paramSettings.getSensitivity());
        if (paramSettings.getTimer() != null)
            localContentValues.put("timer",
                    Integer.valueOf(paramSettings.getTimer() == PowerState.off ? 0 : 1));
        if (paramSettings.getPeriod() != null)
            localContentValues.put("period", HostCardCrypto.encryptIfNeeded(context,paramSettings.getPeriod()));
        if (paramSettings.getOpticalZoom() != null)
            localContentValues.put("zoom", paramSettings.getOpticalZoom());
        if (paramSettings.isFlashLed() != null)
            localContentValues.put("led", Integer.valueOf(paramSettings.isFlashLed() ? 1 : 0));
        if (paramSettings.getHorizontalAngle() != null)
            localContentValues.put("horizontal_angle", paramSettings.getHorizontalAngle());
        if (paramSettings.getVerticalAngle() != null)
            localContentValues.put("vertical_angle", paramSettings.getVerticalAngle());
            SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The did and sub_did arguments are each matched in both their all-upper and all-lower
            // form of the default locale, converted before encryption, so "ab12" looks up rows
            // stored as "AB12" or "ab12".
            String[] whereArgs =  new String[]{HostCardCrypto.encryptIfNeeded(context,paramString1.toUpperCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context,paramString1.toLowerCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context,paramString2.toUpperCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context,paramString2.toLowerCase(Locale.getDefault()))};
            String whereClause = "(did=? or did = ? )and (sub_did=? or sub_did=? )";

            // The cursor only tests whether a matching row exists; checking and writing inside one
            // transaction keeps the update-or-insert choice tied to what was read.
            Cursor cursor = db.query(TABLE_NAME,null, "(did=? or did = ? )and (sub_did=? or sub_did=? )",
                    whereArgs, null, null, null);

            // update an existing row, otherwise insert a new one
            if (cursor.moveToNext()) {
                l = db.update(TABLE_NAME,localContentValues,whereClause,whereArgs);
            }else {
                // Returns the new row id here but an affected-row count from the update branch, so
                // callers can only rely on -1 meaning failure.
                l = db.insert(TABLE_NAME,"did",localContentValues);
            }

            cursor.close();
            db.setTransactionSuccessful();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            return l;
        }
        finally
        {
            // Reached on both paths; after an exception the pending write is rolled back.
            if (db != null)
                db.endTransaction();
        }
        return l;
    }

    public CameraConfig loadSettings(String paramString1, String paramString2)
    {
        CameraConfig config = null;
        // Returns null for a null id, a blank sub id, no matching row or any exception.
        if ((paramString1 == null) || (paramString2 == null) || (paramString2.trim().length() <= 0))
            return config;
            SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();

            String[] vals = new String[4];
            vals[0] = HostCardCrypto.encryptIfNeeded(context,paramString1.toUpperCase(Locale.getDefault()));
            vals[1] = HostCardCrypto.encryptIfNeeded(context,paramString1.toLowerCase(Locale.getDefault()));
            // As in saveSettings, sub_did is also matched in upper and lower case here.
            vals[2] = HostCardCrypto.encryptIfNeeded(context,paramString2.toUpperCase(Locale.getDefault()));
            vals[3] = HostCardCrypto.encryptIfNeeded(context,paramString2.toLowerCase(Locale.getDefault()));
            Cursor localCursor = db.query(TABLE_NAME,new String[] { "did",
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

            // Only the first matching row is used. The did column is selected but not copied into
            // the config.
            if (localCursor.moveToFirst())
            {
                config = new CameraConfig();
                config.setSubDid(HostCardCrypto.decryptIfNeeded(context,localCursor.getString(localCursor.getColumnIndex("sub_did"))));
                // Integer columns are handed to the string setters as text, e.g. a stored 1
                // becomes "1".
                config.setAlarm(""+ localCursor.getInt(localCursor.getColumnIndex("alarm")));
                config.setReport(""+ localCursor.getInt(localCursor.getColumnIndex("report")));
                config.setMode(localCursor.getInt(localCursor.getColumnIndex("mode"))+"");
                config.setInputVolume(Integer.valueOf(localCursor.getInt(localCursor.getColumnIndex("input_volum"))));
                config.setOutputVolume(Integer.valueOf(localCursor.getInt(localCursor.getColumnIndex("output_volum"))));
                config.setQuality(localCursor.getInt(localCursor.getColumnIndex("quality"))+"");
                config.setSensitivity(Integer.valueOf(localCursor.getInt(localCursor.getColumnIndex("sensitivity"))));
                config.setTimer(localCursor.getInt(localCursor.getColumnIndex("timer"))+"");
                config.setPeriod(HostCardCrypto.decryptIfNeeded(context,localCursor.getString(localCursor.getColumnIndex("period"))));
                config.setOpticalZoom(Integer.valueOf(localCursor.getInt(localCursor.getColumnIndex("zoom"))));
                config.setFlashLed(localCursor.getInt(localCursor.getColumnIndex("led"))+"");
                config.setHorizontalAngle(Integer.valueOf(localCursor.getInt(localCursor.getColumnIndex("horizontal_angle"))));
                config.setVerticalAngle(Integer.valueOf(localCursor.getInt(localCursor.getColumnIndex("vertical_angle"))));
            }
            else
            {
                config = null;
            }
            localCursor.close();
            db.setTransactionSuccessful();
        }
        catch (SQLiteException localSQLiteException)
        {
            localSQLiteException.printStackTrace();
            return config;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            return config;
        }
        finally
        {
            if (db != null)
                db.endTransaction();
        }
        return config;
    }

    public long updateSettings(String paramString1, String paramString2,
                               CameraConfig paramSettings)
    {
        long l = -1L;
        // -1 signals either a null argument or a failed write.
        if ((paramString1 == null) || (paramString2 == null) || (paramSettings == null))
            return l;
            SQLiteDatabase db = null;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("did", HostCardCrypto.encryptIfNeeded(context,paramString1));
        localContentValues.put("sub_did", HostCardCrypto.encryptIfNeeded(context,paramString2));
        if (paramSettings.isAlarm() != null)
            localContentValues.put("alarm", Integer.valueOf(paramSettings.isAlarm() ? 1 : 0));
        if (paramSettings.isReport() != null)
            localContentValues.put("report", Integer.valueOf(paramSettings.isReport() ? 1 : 0));
        if (paramSettings.getMode() != null)
            localContentValues.put("mode", paramSettings.getMode().getCode());
        if (paramSettings.getInputVolume() != null)
            localContentValues.put("input_volum", paramSettings.getInputVolume());
        if (paramSettings.getOutputVolume() != null)
            localContentValues.put("output_volum", paramSettings.getOutputVolume());
        if (paramSettings.getQuality() != null)
            localContentValues.put("quality", paramSettings.getQuality().getCode());
        if (paramSettings.getSensitivity() != null)
            localContentValues.put("sensitivity", paramSettings.getSensitivity());
        if (paramSettings.getTimer() != null)
            localContentValues.put("timer",
                    Integer.valueOf(paramSettings.getTimer() == PowerState.off ? 0 : 1));
        if (paramSettings.getPeriod() != null)
            localContentValues.put("period", HostCardCrypto.encryptIfNeeded(context,paramSettings.getPeriod()));
        if (paramSettings.getOpticalZoom() != null)
            localContentValues.put("zoom", paramSettings.getOpticalZoom());
        if (paramSettings.isFlashLed() != null)
            localContentValues.put("led", Integer.valueOf(paramSettings.isFlashLed() ? 1 : 0));
        if (paramSettings.getHorizontalAngle() != null)
            localContentValues.put("horizontal_angle", paramSettings.getHorizontalAngle());
        if (paramSettings.getVerticalAngle() != null) {
            localContentValues.put("vertical_angle", paramSettings.getVerticalAngle());
        }
        try
        {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String[] vals = new String[4];
            vals[0] = HostCardCrypto.encryptIfNeeded(context,paramString1.toUpperCase(Locale.getDefault()));
            vals[1] = HostCardCrypto.encryptIfNeeded(context,paramString1.toLowerCase(Locale.getDefault()));
            vals[2] = HostCardCrypto.encryptIfNeeded(context,paramString2.toUpperCase(Locale.getDefault()));
            vals[3] = HostCardCrypto.encryptIfNeeded(context,paramString2.toLowerCase(Locale.getDefault()));
            // Updates only; returns 0 when no row matches, never inserts. The did and sub_did
            // columns are rewritten in the form the caller passed.
            l = db.update(TABLE_NAME,localContentValues, "(did=? or did = ? )and (sub_did=? or sub_did=? ) ",vals);
            db.setTransactionSuccessful();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            return l;
        }
        finally
        {
            if (db != null)
                db.endTransaction();
        }
        return l;
    }
}
