/*
 * Stores and reads camera device records in the SQLite table "device", where each row is keyed by
 * a device id plus a sub-device id. Each method opens the database through the helper chosen in
 * the constructor and runs its work in its own transaction. The transaction is marked successful
 * only after the work finishes, and any exception is printed and swallowed, so callers get -1 or
 * null instead. Ids and most text fields pass through HostCardCrypto.encryptIfNeeded before they
 * are written or used as query arguments, and through decryptIfNeeded when read back. Lookups try
 * both the all-upper-case and all-lower-case form of each id.
 */
package com.sn.camera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.camera.model.TransferState;
import com.sn.camera.model.UpdateInfo;
import com.sn.camera.service.network.HostCardCrypto;
import com.sn.camera.utils.PrefsUtils;

import java.util.Locale;

/**
 * Stateless apart from its fields, so each call opens and finishes its own transaction; none
 * depends on a previous call.
 */
public class DeviceDao {

    public static final String TAG = DeviceDao.class.getCanonicalName();
    /**
     * Chosen once in the constructor from the saved username, so a username change in preferences
     * does not affect an existing instance.
     */
    private AccountDatabaseHelper dbHelper;

    private String tableName = "device";
    /**
     * Passed to every encryptIfNeeded and decryptIfNeeded call, so the transform used depends on
     * this context.
     */
    private Context context;

    public DeviceDao(Context context){
        // Falls back to "vhome" when no XMPP username has been saved, so a helper is always
        // requested even before login.
        String username = PrefsUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome");
        dbHelper=AccountDatabaseHelper.getInstance(context,username);
        this.context = context;
    }

    /**
     * Returns the number of deleted rows, 0 for an empty table, or -1 if opening or deleting
     * failed.
     */
    public long deleteAll(){
        int delNum = -1;
        SQLiteDatabase db = null;
        try{
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // A null where clause deletes every row in the table.
            delNum = db.delete(tableName, null, null);
            db.setTransactionSuccessful();
        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls the delete back;
            // db stays null only when opening the database itself failed.
            if(db != null)
                db.endTransaction();
        }
        return delNum;
    }

    /**
     * Sets the online flag of every row whose sub_did matches the id in upper or lower case,
     * whatever its did; the result is the number of rows changed, or -1 on failure.
     */
    public long updateState(String did, int state){
        int update= -1;
        ContentValues values = new ContentValues();
        values.put("state", state);
        SQLiteDatabase db = null;
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // For did "ab1f", the arguments are the transformed "AB1F" and "ab1f", so a row stored
            // as either matches, but one stored as "Ab1F" does not; matching relies on
            // encryptIfNeeded giving the same output for the same input.
            update = db.update(tableName, values,"sub_did=? or sub_did=?",
                    new String[]{HostCardCrypto.encryptIfNeeded(context , did.toUpperCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context , did.toLowerCase(Locale.getDefault()))});
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(db != null)
                db.endTransaction();
        }
        return update;
    }

    /**
     * Inserts or updates one row for the device and sub-device pair; returns the affected row
     * count after an update, the new row id after an insert, or -1 on null input or failure.
     */
    public long saveDevice(String devId, UpdateInfo device){
        if(devId == null || device == null)
            return -1;
        ContentValues fullValues = new ContentValues();
        fullValues.put("did", HostCardCrypto.encryptIfNeeded(context , devId));
        fullValues.put("sub_did", HostCardCrypto.encryptIfNeeded(context , device.subDid));
        fullValues.put("dev_type", device.deviceType);
        // Optional fields are put only when non-null, so on update the stored column keeps its old
        // value rather than being cleared, and on insert it takes the column default.
        if (device.deviceTypeName != null)
            fullValues.put("dev_type_name", HostCardCrypto.encryptIfNeeded(context , device.deviceTypeName));
        if(device.mac != null)
            fullValues.put("mac", HostCardCrypto.encryptIfNeeded(context , device.mac));
        if(device.name != null)
            fullValues.put("name", HostCardCrypto.encryptIfNeeded(context , device.name));
        // 0 表示下线，1表示上线
        fullValues.put("state", TransferState.down == device.state ? 0 : 1);
        if(device.softwareVersion != null)
            fullValues.put("software_ver", HostCardCrypto.encryptIfNeeded(context , device.softwareVersion));
        if(device.ipAddress != null)
            fullValues.put("ip_addr", HostCardCrypto.encryptIfNeeded(context , device.ipAddress));
        if(device.hardwareVersion!= null)
            fullValues.put("hardware_ver", HostCardCrypto.encryptIfNeeded(context , device.hardwareVersion));

        // Written on every save, so a false hasNewVersion clears a flag set by an earlier save.
        fullValues.put("has_new_ver", device.hasNewVersion ? 1 : 0);
        if(device.newVersion != null)
            fullValues.put("new_ver", HostCardCrypto.encryptIfNeeded(context , device.newVersion));
        if (device.newDescription != null)
            fullValues.put("new_description", HostCardCrypto.encryptIfNeeded(context , device.newDescription));

        SQLiteDatabase db = null;
        long insertOrUpdate = -1;
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The existence check runs inside the same transaction as the insert or update, so the
            // check and the write happen as one unit.
            Cursor cursor = db.query(tableName, null, "(did=? or did = ? )and (sub_did=? or sub_did=? ) "
            , new String[]{
                HostCardCrypto.encryptIfNeeded(context , devId.toUpperCase(Locale.getDefault()))
                    ,HostCardCrypto.encryptIfNeeded(context , devId.toLowerCase(Locale.getDefault()))
                    ,HostCardCrypto.encryptIfNeeded(context , device.subDid.toUpperCase(Locale.getDefault()))
                    ,HostCardCrypto.encryptIfNeeded(context , device.subDid.toLowerCase(Locale.getDefault()))
                },
                    null, null, null);
            // 已存在则更新，否则插入
            if(cursor.moveToNext()){
                // Uses the same four case variants as the check above, so it updates exactly the
                // rows the check found, possibly more than one.
                insertOrUpdate = db.update(tableName, fullValues, "(did=? or did = ? )and (sub_did=? or sub_did=? ) "
                        , new String[]{
                        HostCardCrypto.encryptIfNeeded(context , devId.toUpperCase(Locale.getDefault()))
                        ,HostCardCrypto.encryptIfNeeded(context , devId.toLowerCase(Locale.getDefault()))
                        ,HostCardCrypto.encryptIfNeeded(context , device.subDid.toUpperCase(Locale.getDefault()))
                        ,HostCardCrypto.encryptIfNeeded(context , device.subDid.toLowerCase(Locale.getDefault()))
                        });
            } else
                insertOrUpdate = db.insert(tableName, "did", fullValues);
            // Not reached if the query or write throws, since the cursor is closed only on the
            // normal path.
            cursor.close();
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(db != null)
                db.endTransaction();
        }
        // On an exception the value is still -1 unless the write had already returned, in which
        // case the rolled-back write's result is returned.
        return insertOrUpdate;
    }

    /**
     * Renames the matching sub-device row and rewrites its sub_did with the id as passed in;
     * returns rows changed, or -1 on null input or failure.
     */
    public long updateName(String devId ,String subDevId ,String subDevName){
        if (subDevId == null || subDevName == null || devId == null)
            return -1;
        ContentValues values = new ContentValues();
        // The sub_did written here is the transformed id in the caller's casing, so a later lookup
        // only matches it if that casing was all upper or all lower.
        values.put("sub_did", HostCardCrypto.encryptIfNeeded(context , subDevId));
        // The name is written exactly as given, without going through encryptIfNeeded.
        values.put("name", subDevName);

        SQLiteDatabase db = null;
        long update = -1;
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Matches on both did and sub_did, so other sub-devices under the same did keep their
            // names.
            update = db.update(tableName, values, "(did=? or did=?) and (sub_did=? or sub_did=?) "
                    ,new String[]{HostCardCrypto.encryptIfNeeded(context , devId.toUpperCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context , devId.toLowerCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context , subDevId.toUpperCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context , subDevId.toLowerCase(Locale.getDefault()))});
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(db != null)
                db.endTransaction();
        }
        return update;
    }

    /**
     * Returns the first row found for did in either case form, whichever sub-device it belongs to,
     * or null when none matches, did is null, or the read fails.
     */
    public UpdateInfo getDevice(String did){
        if (did == null)
            return null;
        UpdateInfo device = null;
        SQLiteDatabase db = null;
        // Column list shared with getSubDevice; every name here must exist in the table or the
        // query throws and the method returns null.
        String[] columns = {"did",
                "sub_did",
                "dev_type",
                "dev_type_name",
                "mac",
                "name",
                "state",
                "software_ver",
                "ip_addr",
                "hardware_ver",
                "has_new_ver",
                "new_ver",
                "new_description",
                "new_upgrade_result"};
        try{
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            Cursor query = db.query(tableName,
                    columns,
                    "(did=? or did=?)",
                    new String[]{
                            HostCardCrypto.encryptIfNeeded(context , did.toUpperCase(Locale.getDefault())),
                            HostCardCrypto.encryptIfNeeded(context , did.toLowerCase(Locale.getDefault()))
                    },
                    null,
                    null,
                    null);
            // Only the first row is read; with several sub-devices under one did, which row comes
            // first is not fixed because no ordering is given.
            if (query.moveToFirst()){
                // Created before the fields are copied, so an exception while copying still
                // returns a partly filled object.
                device = new UpdateInfo();
                device.did = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("did")));
                device.subDid = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("sub_did")));
                device.deviceTypeName = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("dev_type_name")));
                device.deviceType = query.getInt(query.getColumnIndex("dev_type"));
                device.mac = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("mac")));
                device.name = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("name")));
                // Any stored value other than 0 reads back as up, matching how saveDevice writes 1
                // for every state except down.
                device.state = query.getInt(query.getColumnIndex("state"))==0?TransferState.down:TransferState.up;
                device.softwareVersion = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("software_ver")));
                device.ipAddress = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("ip_addr")));
                device.hardwareVersion = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("hardware_ver")));
                device.hasNewVersion = query.getInt(query.getColumnIndex("has_new_ver")) == 1;
                device.newVersion = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("new_ver")));
                device.newDescription = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("new_description")));
            }
            query.close();
            db.setTransactionSuccessful();
        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(db != null)
                db.endTransaction();
        }
        return device;
    }

    /**
     * Same mapping as getDevice, but narrowed to one sub-device, so the did and sub_did pair picks
     * a single record.
     */
    public UpdateInfo getSubDevice(String did, String subDid){
        // A blank sub-device id such as "  " is rejected here, since trim() leaves length 0.
        if (did == null || subDid == null || subDid.trim().length() <= 0)
            return null;
        UpdateInfo device = null;
        SQLiteDatabase db = null;
        String[] columns = {"did",
                "sub_did",
                "dev_type",
                "dev_type_name",
                "mac",
                "name",
                "state",
                "software_ver",
                "ip_addr",
                "hardware_ver",
                "has_new_ver",
                "new_ver",
                "new_description",
                "new_upgrade_result"};
        try{
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // Both ids are tried in upper and lower case, giving four arguments that line up with
            // the four placeholders in order.
            Cursor query = db.query(tableName,
                    columns,
                    "(did=? or did=?) and (sub_did=? or sub_did=?)"
            ,new String[]{HostCardCrypto.encryptIfNeeded(context , did.toUpperCase(Locale.getDefault())),
            HostCardCrypto.encryptIfNeeded(context , did.toLowerCase(Locale.getDefault())),
            HostCardCrypto.encryptIfNeeded(context , subDid.toUpperCase(Locale.getDefault())),
            HostCardCrypto.encryptIfNeeded(context , subDid.toLowerCase(Locale.getDefault()))},
                    null,
                    null,
                    null);
            if (query.moveToFirst()){
                device = new UpdateInfo();
                device.did = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("did")));
                device.subDid = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("sub_did")));
                device.deviceTypeName = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("dev_type_name")));
                device.deviceType = query.getInt(query.getColumnIndex("dev_type"));
                device.mac = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("mac")));
                device.name = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("name")));
                device.state = query.getInt(query.getColumnIndex("state"))==0?TransferState.down:TransferState.up;
                device.softwareVersion = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("software_ver")));
                device.ipAddress = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("ip_addr")));
                device.hardwareVersion = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("hardware_ver")));
                device.hasNewVersion = query.getInt(query.getColumnIndex("has_new_ver")) == 1;
                device.newVersion = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("new_ver")));
                device.newDescription = HostCardCrypto.decryptIfNeeded(context , query.getString(query.getColumnIndex("new_description")));
            }
            query.close();
            db.setTransactionSuccessful();
        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(db != null)
                db.endTransaction();
        }
        return device;
    }

    /**
     * 更新软件版本号
     */
    public long updateSoftwareVersion(String devId ,String subDevId ,String subDevSwVersion){
        if (subDevId == null || subDevSwVersion == null || devId == null)
            return -1;
        ContentValues values = new ContentValues();
        // As in updateName, sub_did is rewritten with the transformed id in the caller's casing.
        values.put("sub_did", HostCardCrypto.encryptIfNeeded(context , subDevId));
        values.put("software_ver", HostCardCrypto.encryptIfNeeded(context , subDevSwVersion));

        SQLiteDatabase db = null;
        long update = -1;
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Returns the number of rows whose did and sub_did matched, 0 when the pair is not
            // stored, since no row is inserted here.
            update = db.update(tableName, values, "(did=? or did=?) and (sub_did=? or sub_did=?) "
                    ,new String[]{HostCardCrypto.encryptIfNeeded(context , devId.toUpperCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context , devId.toLowerCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context , subDevId.toUpperCase(Locale.getDefault())),
                    HostCardCrypto.encryptIfNeeded(context , subDevId.toLowerCase(Locale.getDefault()))
            });
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(db != null)
                db.endTransaction();
        }
        // Stays -1 if opening the database or the update threw.
        return update;
    }
}
