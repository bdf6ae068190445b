/*
 * Keeps a history of image paths in one SQLite table, each row holding a path, a millisecond
 * timestamp, a text payload, and a width and height. open must run first, because it creates the
 * helper and the writable database that every query, insert and delete uses; close releases it
 * through the helper. The public methods pass the table name to private helpers. saveRecord treats
 * the path as the key, updating an existing row or inserting a new one. Returned cursors belong to
 * the caller, who must close them.
 */
package com.velvitia.face.blender.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DbAdapter {
    static final String TAG = " [ DBAdapter ] ";
    
    public static final String KEY_UID       = "uid";
    public static final String KEY_PATH       = "path";
    public static final String KEY_REG_DATE     = "reg_date";
    public static final String KEY_DATA_ARRAY     = "data_array";
    public static final String KEY_WIDTH     = "width";
    public static final String KEY_HEIGHT     = "height";
    
    private static final String DATABASE_NAME = "hfaceblender.db";
    private static final String TABLE_LOCAL_HIST = "local_hist";
    
    private static final int DATABASE_VERSION = 1;
    
    private DatabaseHelper dbHelper;
    /**
     * Null until open is called, and every data method dereferences it.
     */
    private SQLiteDatabase db;
    
    private final Context context;
    // constructor
    public DbAdapter(Context context){
        this.context = context;
    }
    
    private boolean existsByPath(String table, String path) {
        // Distinct query on the path where only whether any row comes back matters, and the cursor
        // is closed here. String.valueOf turns a null path into the text "null".
        Cursor c = db.query(true, table, new String[]{KEY_UID}, KEY_PATH + "=?", new String[]{String.valueOf(path)}, null,
                null, null, null);
        boolean retVal = false;
        if(c.getCount() > 0) retVal = true;
        if(!c.isClosed()) c.close();
        return retVal;
    }
    
    private boolean deleteByPath(String table, String path) {
        // Null or empty paths return false without a database call; true means at least one row
        // was removed.
        if(path == null || path.length() == 0) return false;
        int cnt = db.delete(table, KEY_PATH + "=?", new String[]{path});
        if(cnt > 0) return true;
        else return false;
    }
    
    private Cursor queryByPath(String table, String path) {
        return db.query(table, new String[]{KEY_UID, KEY_PATH, KEY_REG_DATE, KEY_DATA_ARRAY, KEY_WIDTH, KEY_HEIGHT}, 
                KEY_PATH + "=?", new String[]{String.valueOf(path)}, null, null, null);
    }
    
    private Cursor queryRecent(String table) {
        // The limit text is appended to the ORDER BY clause, so results come newest first and are
        // capped at 300 rows.
        return db.query(table, new String[]{KEY_UID, KEY_PATH, KEY_REG_DATE, KEY_DATA_ARRAY, KEY_WIDTH, KEY_HEIGHT},

                null, null, null, null, KEY_REG_DATE + " desc limit 0, 300");
    }
    
    /**
     * @return 0 : update record executed, -1 :path not exists,  otherwise : result of the insert
     **/
    private long upsertRecord(String table, String Path, String data_array, int width, int height, boolean mustExistsPath) {
        // An existing path is updated and yields 0, or -1 if updateRecord finds the file missing.
        if(existsByPath(table, Path)) {
            int updated = updateRecord(table, Path, data_array, width, height, mustExistsPath);
            return updated < 0 ? -1 : 0;
        }
        else {
            // file info
            if(mustExistsPath) {
                // The file check runs only for new rows when mustExistsPath is set.
                // SQLiteDatabase.insert also returns -1 on failure, so a -1 cannot tell a missing
                // file from a failed insert. Autoincrement row ids start at 1, so 0 signals the
                // update branch.
                File file = new File(Path);
                boolean exist = file.exists();
                if(exist == false) return -1;
            }
            
            // Create a new row of values to insert.
            ContentValues newValues = new ContentValues();
            // Assign values for each row.
            newValues.put(KEY_PATH, Path);
            // This timestamp is the column queryRecent sorts on.
            long regDate = System.currentTimeMillis();
            newValues.put(KEY_REG_DATE, regDate);
            newValues.put(KEY_DATA_ARRAY, data_array);
            newValues.put(KEY_WIDTH, width);
            newValues.put(KEY_HEIGHT, height);
            // Insert the row.
            return db.insert(table, null, newValues);
        }
    }
    
    /**
     * @return number of updated rows, -1 : file path not exists
     **/
    private int updateRecord(String table, String path, String data_array, int width, int height, boolean mustExistsPath) {
        if(mustExistsPath) {
            File file = new File(path);
            boolean exist = file.exists();
            if(exist == false) return -1;
        }
        
        ContentValues cv = new ContentValues();
        cv.put(KEY_DATA_ARRAY, data_array);
        // Refreshing reg_date moves the row back to the top of getRecentEntries; the path column
        // itself is never changed.
        cv.put(KEY_REG_DATE, System.currentTimeMillis());
        cv.put(KEY_WIDTH, width);
        cv.put(KEY_HEIGHT, height);

        // Updates every row with this path and returns how many changed.
        return db.update(table, cv, KEY_PATH + "=?", new String[]{String.valueOf(path)});
    }
    
    //---closes the database---    
    public void close() {
        // Closing the helper closes the database; dbHelper is null if open never ran.
        dbHelper.close();
    }
    
    ///////////////////////////////////////////////////
    // local access history
    ///////////////////////////////////////////////////
    public boolean deletePath(String path) {
        return deleteByPath(TABLE_LOCAL_HIST, path);
    }
    
    public void clearAll() {
        // A null where clause deletes every row of the table.
        db.delete(TABLE_LOCAL_HIST, null, null);
    }
    
    public Cursor findByPath(String path) {
        return queryByPath(TABLE_LOCAL_HIST, path);
    }
    
    public Cursor getRecentEntries() {
        return queryRecent(TABLE_LOCAL_HIST);
    }
    
    public long saveRecord(String path, String dataArray, int width, int height, boolean mustExistsPath) {
        return upsertRecord(TABLE_LOCAL_HIST, path, dataArray, width, height, mustExistsPath);
    }
    
    ///////////////////////////////////////////////////
    // DB helper
    ///////////////////////////////////////////////////
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // A null factory selects the default cursor factory. With DATABASE_VERSION at 1,
            // onUpgrade is not reached until the version is raised.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {
            try {
                // Runs only when the database file is first created. uid autoincrements, so ids
                // are not reused after deletes.
                _db.execSQL("create table " + TABLE_LOCAL_HIST + " ( "
                        + KEY_UID + " integer primary key autoincrement, "
                        + KEY_PATH + " TEXT, "
                        + KEY_REG_DATE + " integer, "
                        + KEY_DATA_ARRAY + " TEXT, "
                        + KEY_WIDTH + " integer, "
                        + KEY_HEIGHT + " integer)");
            } catch (SQLiteException e) {
                throw e;
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
        }
    }
    
    ////////////////////////////////////////////////////
    // open
    ////////////////////////////////////////////////////
    public DbAdapter open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        // getWritableDatabase creates the file on first use, which triggers onCreate, and throws
        // if the database cannot be opened. Returning this allows new DbAdapter(ctx).open().
        db = dbHelper.getWritableDatabase();
        return this;
    }
}
