/*
 * Process-wide store over the bluedot.db SQLite database, built once through getInstance and
 * opened with write-ahead logging. Open failures are not thrown: they go out as a local broadcast
 * carrying a storage-full or service error and leave the database null. Every method checks for
 * null and then does nothing or returns an empty result. Zone crossing times are written with
 * replace, so one row is kept per zone id, and disabled zones and crossing times are read back as
 * a list and an ordered map.
 */
package app.location;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import app.error.ServiceError;
import app.error.StorageFullError;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class LocalDataStore {

    /**
     * The single shared instance, set on the first getInstance call.
     */
    public static LocalDataStore instance;
    // Stays null when the database could not be opened
    public SQLiteDatabase database;
    /**
     * Guards the disabled-zone read and the id insert; storeMrtZone and getMrtZones do not take
     * it.
     */
    public final Object lock = new Object();

    public LocalDataStore(Context context) {
        try {
            // Schema version 5: if an existing file has an older version, the helper calls
            // onUpgrade, which only adds missing tables.
            DataStoreHelper helper = new DataStoreHelper(context, "bluedot.db", null, 5);
            database = helper.getWritableDatabase();
            if (database != null) {
                // Write-ahead logging lets reads go on while a write is in progress.
                database.enableWriteAheadLogging();
            }
        } catch (SQLiteFullException e) {
            StorageFullError error = new StorageFullError();
            Intent intent = new Intent("bluedot_point_service_error");
            intent.putExtra("bluedot_error", error);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            ServiceError error = new ServiceError("Unable to create data manager: " + e.getLocalizedMessage(), true);
            Intent intent = new Intent("bluedot_point_service_error");
            intent.putExtra("bluedot_error", error);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static LocalDataStore getInstance(Context context) {
        // Locking on the class means concurrent first calls build only one instance; later calls
        // return that instance and ignore the context passed in.
        synchronized (LocalDataStore.class) {
            if (instance == null) {
                instance = new LocalDataStore(context);
            }
            return instance;
        }
    }

    public final void storeMrtZone(long timestamp, String zoneId) throws StorageException {
        ContentValues values = new ContentValues();
        values.put("zone_id", zoneId);
        values.put("time_crossed", Long.valueOf(timestamp));
        // With no open database nothing is stored and no exception is thrown.
        if (database != null && database.isOpen()) {
            long result = database.replace("table_mrt_zones", null, values);
            // replace returns -1 on failure, which reaches the caller as a StorageException. An
            // existing row with the same zone id is replaced, so a zone keeps only its latest
            // time.
            if ((int) result == -1) {
                throw new StorageException("Unable to store mrt data");
            }
        }
    }

    public final ArrayList<String> getDisabledZones() {
        ArrayList<String> zones = new ArrayList<>();
        Cursor cursor = null;
        synchronized (lock) {
            try {
                if (database != null) {
                    cursor = database.rawQuery("SELECT * FROM " + "table_disabled_zones", null);
                    // The loop runs only when getCount is above zero and moveToFirst succeeds, so
                    // an empty table yields an empty list.
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            zones.add(cursor.getString(cursor.getColumnIndex("zone_id")));
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // The cursor is closed even when a read fails. The failure is swallowed and the
                // zones read up to that point are returned.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return zones;
    }

    /**
     * Maps each zone id to its stored time in the order the query returns rows; on a read error it
     * prints the stack trace and returns what was read so far.
     */
    public final LinkedHashMap getMrtZones() {
        LinkedHashMap zones = new LinkedHashMap();
        Cursor cursor = null;
        try {
            if (database != null) {
                cursor = database.rawQuery("SELECT * FROM " + "table_mrt_zones", null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        zones.put(cursor.getString(cursor.getColumnIndex("zone_id")),
                                Long.valueOf(cursor.getLong(cursor.getColumnIndex("time_crossed"))));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return zones;
    }

    public final void storeBluedotId(String id) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("bluedotid", id);
            try {
                if (database != null && database.isOpen()) {
                    // The table has no key, so each call adds a new row and the same id can be
                    // stored more than once; insert failures are swallowed.
                    database.insert("table_bluedotid", null, values);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
