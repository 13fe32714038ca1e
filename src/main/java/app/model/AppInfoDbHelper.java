/*
 * Opens and evolves the scan-result database at schema version 5, with table_appinfo for per-APK
 * verdicts and table_extra_info_stat for field/value pairs. onCreate builds the full schema.
 * onUpgrade adds the later columns step by step and then ensures both tables exist.
 */
package app.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppInfoDbHelper extends SQLiteOpenHelper{

	public AppInfoDbHelper(Context context) {
		// Raising the version number makes the platform call onUpgrade with the stored version. A
		// new column has to go both into the onCreate statement and into a new oldVersion step.
		super(context, "trustlook_sdk.db", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS table_appinfo;"); 
	    // md5 UNIQUE is what lets REPLACE INTO in AppInfoDao overwrite a row. AUTOINCREMENT keeps
	    // _id rising, which the row-limit trigger relies on to find the oldest rows.
	    db.execSQL("CREATE TABLE IF NOT EXISTS table_appinfo"
	        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
	        + "md5 CHAR(50) UNIQUE, "
	        + "package_name CHAR(100), "
	        + "apk_path TEXT, "
	        + "cert_sha1 TEXT, "
	        + "apk_size INT, "
	        + "risk_score INT, "
	        + "risk_category TEXT, "
	        + "virus_name CHAR(200), "
	        + "upload INT, "
	        + "deep_scan INT, "
	        + "version_code INT,"
	        + "version_name TEXT,"
	        + "summary_zh CHAR(400), "
	        + "summary_en CHAR(400), "
	        + "category_zh CHAR(100), "
	        + "category_en CHAR(100), "
	        + "deep_scan_finished INT,"
	        + "source TEXT,"
	        + "vect TEXT)"
	    );
	    
	    // Its column names match statColumns in AppInfoDao; stat_field is unique, so each field
	    // holds one value.
	    db.execSQL("CREATE TABLE IF NOT EXISTS table_extra_info_stat"
	        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "	  
	        + "stat_field CHAR(50) UNIQUE, "
	        + "stat_value TEXT "
	        + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("TL", "old: " + oldVersion + ", new: " + newVersion);
		// The steps are cumulative and run in order. For example, an upgrade from version 3 skips
		// the first two blocks and adds source and then vect.
		if (oldVersion < 2) {
	        db.execSQL("ALTER TABLE table_appinfo ADD COLUMN cert_sha1 TEXT");
	    }
		if (oldVersion < 3) {
			db.execSQL("ALTER TABLE table_appinfo ADD COLUMN upload INT");
			db.execSQL("ALTER TABLE table_appinfo ADD COLUMN deep_scan INT");
			db.execSQL("ALTER TABLE table_appinfo ADD COLUMN version_code INT");
			db.execSQL("ALTER TABLE table_appinfo ADD COLUMN version_name TEXT");
			db.execSQL("ALTER TABLE table_appinfo ADD COLUMN deep_scan_finished INT");
		}
		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE table_appinfo ADD COLUMN source TEXT");
		}
		if (oldVersion < 5) {
			db.execSQL("ALTER TABLE table_appinfo ADD COLUMN vect TEXT");
		}
		// IF NOT EXISTS makes this a no-op for an existing table, so rows are kept.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_appinfo"
		        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
		        + "md5 CHAR(50) UNIQUE, "
		        + "package_name CHAR(100), "
		        + "apk_path TEXT, "
		        + "cert_sha1 TEXT, "
		        + "apk_size INT, "
		        + "risk_score INT, "
		        + "risk_category TEXT, "
		        + "virus_name CHAR(200), "
		        + "upload INT, "
		        + "deep_scan INT, "
		        + "version_code INT,"
		        + "version_name TEXT,"
		        + "summary_zh CHAR(400), "
		        + "summary_en CHAR(400), "
		        + "category_zh CHAR(100), "
		        + "category_en CHAR(100), "
		        + "deep_scan_finished INT,"
		        + "source TEXT,"
		        + "vect TEXT)"
		    );
		
		db.execSQL("CREATE TABLE IF NOT EXISTS table_extra_info_stat"
		           + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "	  
		           + "stat_field CHAR(50) UNIQUE, "
		           + "stat_value TEXT "
		           + ")");
	}

}
