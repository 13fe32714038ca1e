/*
 * Caches a package-info string for each APK path, valid only while the file's last-modified time
 * matches the time stored with it. getPkgInfo looks up path and current modification time
 * together, so a changed file yields null. insertPkgInfo stores the string under the current time
 * and replaces any earlier row for that path. openDatabase opens the shared handle and installs a
 * 1000-row trim trigger. insertPkgInfo needs the handle to be open already.
 */
package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.util.Log;

import java.io.File;

import app.log.StringBuilderFactory;

public class SimplifiedAppDao {
    public SimplifiedAppDbHelper dbHelper;
    public SQLiteDatabase db = null; 
    
    public SimplifiedAppDao(Context context) {
            if (dbHelper == null) {
                    dbHelper = new SimplifiedAppDbHelper(context);
            } else {
                    dbHelper.close();
                    dbHelper = new SimplifiedAppDbHelper(context);
            }       
    }
        
    /**
     * Opens the handle lazily if needed and returns the row count of simplifiedapp.
     */
    public long countEntries() {
        if (db == null) {
            db = dbHelper.getWritableDatabase();
        }
        return DatabaseUtils.queryNumEntries(db, "simplifiedapp");
    }

    public String getPkgInfo(String path) {
        File f = new File(path);
        // File.lastModified returns 0 for a missing file, so such a path is looked up with the key
        // "0".
        String last_updated = Long.toString(f.lastModified());
        Cursor cursor = null;
        try {
          if (db == null) {
              db = dbHelper.getWritableDatabase();
          }
          
          String where = "apk_path = ?"
              + " AND " + "last_updated = ?";
          String[] selArgs = { path, last_updated};
          cursor = db.query("simplifiedapp", SimplifiedAppDbHelper.columns, where, selArgs, null, null, null);
          while (cursor.moveToNext()){           
              // apk_path is UNIQUE, so at most one row matches; returning inside the loop still
              // runs the finally block that closes the cursor.
              return cursor.getString(cursor.getColumnIndex("pkginfo"));
          } 
          return null;
      }
      catch(Exception e){
          Log.e("TL", "getPkgInfoFromDB Exception: " + e.getMessage());
          return null;
      } finally {
          if (cursor != null)    {          
            cursor.close();
          }
      }
    }
    
    /**
     * Uses the same trigger name as AppInfoDao, but this trigger lives in a separate database
     * file. After an insert it keeps only the count newest rows by _id.
     */
    public void setRowLimit(long count){
      db.execSQL("DROP TRIGGER if exists delete_app_info");
      String formattedTrigger = String.format("CREATE TRIGGER if not exists delete_app_info AFTER INSERT ON simplifiedapp WHEN (select count(*) from simplifiedapp) > %1$s BEGIN DELETE FROM simplifiedapp WHERE simplifiedapp._id IN  (SELECT simplifiedapp._id FROM simplifiedapp ORDER BY simplifiedapp._id limit (select count(*) -%1$s from simplifiedapp )); END", String.valueOf(count));
      db.execSQL(formattedTrigger);
  }
    
    /**
     * Installs the 1000-row limit whenever it opens the handle. If that throws SQLException, the
     * handle is closed and reset to null.
     */
    public synchronized void openDatabase(Context context) {
            if (db == null) {
                    try{
                db = dbHelper.getWritableDatabase();
                 setRowLimit(1000);
             }  catch (SQLException e) {
                    Log.e("TL", StringBuilderFactory.create("open SQLException: ")
                        .append(e.getMessage())
                        .toString());
                    if (db != null) {
                        db.close();
                        dbHelper.close();
                        db = null;
                    }
                } 
            }
    }    
    
    /**
     * CONFLICT_REPLACE on the unique apk_path replaces an earlier row for the same path with a new
     * one. Returns the new row id, or -1 on failure. Any exception is caught, including one from
     * an unopened handle, and then -1 is returned.
     */
    public long insertPkgInfo(String path, String data) {
        File f = new File(path);
        String last_updated = Long.toString(f.lastModified());
        
        ContentValues values = new ContentValues();
        values.put("apk_path", path);
        values.put("last_updated", last_updated);
        values.put("pkginfo", data);

        long c = -1;
        try {
          c = db.insertWithOnConflict("simplifiedapp", null, values, SQLiteDatabase.CONFLICT_REPLACE);  
        } catch (SQLiteDatabaseLockedException e) {
          Log.e("TL", StringBuilderFactory.create("insertSimplifiedApp SQLiteDatabaseLockedException: ")
              .append(e.getMessage())
              .toString());
        } catch (Exception e) {
          e.getMessage();
        }
        return c;       
      
    }

    

}
