/*
 * Opens the SQLite database used by LocalDataStore and creates its four tables: stored ids, a
 * cached data log with a log type, disabled zones keyed by zone id, and zones keyed by zone id
 * with the time they were crossed.
 */
package app.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DataStoreHelper extends SQLiteOpenHelper {

    public DataStoreHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS lets these statements run again on upgrade without failing on tables that
        // are already present.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "table_bluedotid" + "(" + "bluedotid" + " TEXT" + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "table_datalog_cache" + "(ROWID TEXT PRIMARY KEY," + "datalog" + " TEXT,logtype INT" + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "table_disabled_zones" + "(" + "zone_id" + " TEXT" + " PRIMARY KEY)");
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "table_mrt_zones" + "(" + "zone_id" + " TEXT" + " PRIMARY KEY, " + "time_crossed" + " INTEGER" + ")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade only adds missing tables, so existing tables keep their rows and their old
        // column layout.
        onCreate(database);
    }
}
