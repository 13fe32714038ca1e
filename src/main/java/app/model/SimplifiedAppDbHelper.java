/*
 * Opens LargeAppDatabase.db at version 2, holding one simplifiedapp table whose apk_path column is
 * unique.
 */
package app.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SimplifiedAppDbHelper extends SQLiteOpenHelper{
    /**
     * Projection that getPkgInfo passes to its query; pkginfo must stay in it because that column
     * is read by name.
     */
    public static final String[] columns = {
        "_id",
        "apk_path",
        "last_updated",             
        "pkginfo",              
      };
    
    public SimplifiedAppDbHelper(Context context) {
        // Both constructors pass a fixed name and version to the superclass, so the arguments
        // given here have no effect.
        this(context, "LargeAppDatabase.db", null, 2);
    }
    
    @Override
   public void onCreate(SQLiteDatabase db) {
       db.execSQL("CREATE TABLE IF NOT EXISTS "
         + "simplifiedapp"
          + " ( "
         + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
         + "apk_path" + " TEXT UNIQUE, "
         + "last_updated" + " TEXT, "
         + "pkginfo" + " TEXT)"
     );
      
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    

    // newVersion is always 2 here, so any upgrade only makes sure the table exists and keeps its
    // rows.
    if (newVersion > 1) {
      db.execSQL("CREATE TABLE IF NOT EXISTS "
            + "simplifiedapp"
               + " ( "
              + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
              + "apk_path" + " TEXT UNIQUE, "
              + "last_updated" + " TEXT, "
              + "pkginfo" + " TEXT)"
          );
     }
      
  }

    public SimplifiedAppDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "LargeAppDatabase.db", factory, 2);
    }

}
