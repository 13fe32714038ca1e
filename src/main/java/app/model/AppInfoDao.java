/*
 * Caches per-APK scan verdicts in an SQLite table keyed by a unique MD5, using a database handle
 * that most methods open lazily from the helper. The writers are clearAppInfo, batchInsertResults
 * and updateUploadResults; each runs in one transaction that is ended in finally by
 * endTransactionSafely. The reader getAppInfoByMd5 queries by MD5, and parseAppInfo merges the
 * cached row with the identity fields of the request. All methods share the db field; setRowLimit
 * uses it without opening it, so openDatabase or a lazily opening method must run first.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.trustlook.sdk.data.AppQuery;
import com.trustlook.sdk.data.ScanResult;

import java.util.List;

import app.log.ExceptionLogger;
import app.log.StringBuilderFactory;
import app.fs.StringUtils2;

public class AppInfoDao {
	public AppInfoDbHelper dbHelper;
    /**
     * Shared handle for every method here; it stays null until openDatabase or the first lazily
     * opening call sets it.
     */
    public SQLiteDatabase db = null; 
    /**
     * Projection passed to the query in getAppInfoByMd5; parseAppInfo reads md5, risk_score,
     * virus_name and the summary and category columns by name, so those entries must stay here.
     */
    public String[] appInfoColumns = {
            "_id",
            "md5",
            "package_name",
            "apk_path",
            "cert_sha1",
            "apk_size",
            "risk_score",
            "risk_category",
            "virus_name",
            "upload",
            "deep_scan",
            "version_code",
            "version_name",
            "summary_zh",
            "summary_en",
            "category_zh",
            "category_en",
            "deep_scan_finished",
            "source",
            "vect"
    };
    
    // these columns are used in ExtraInfoStat table
    public String[] statColumns = {
             "_id",
             "stat_field", 
             "stat_value"
     };
    
    /**
     * Only builds the helper; no database file is opened until openDatabase or the first read or
     * write.
     */
    public AppInfoDao(Context context) {
    		if (dbHelper == null) {
    			dbHelper = new AppInfoDbHelper(context);
    		} else {
    			dbHelper.close();
    			dbHelper = new AppInfoDbHelper(context);
    		}       
    }
    
    /**
     * Identity fields always come from the request, never from the row. The cached verdict is
     * copied only when the row's md5 equals the request's md5 ignoring case, for example row "A1"
     * and request "a1". On a mismatch the method returns null, and the -1 score set on the local
     * item is discarded.
     */
    public final ScanResult parseAppInfo(Cursor cur, AppQuery request) {
        ScanResult item = new ScanResult(request.getPackageName(), request.getMd5());
        item.setApkPath(request.getApkPath());
        item.setCertSha1(request.getCertSha1());
        item.setVersionCode(request.getVersionCode());
        item.setVersionName(request.getVersionName());
        String md5 = cur.getString(cur.getColumnIndex("md5"));
        // A null md5 on either side counts as a mismatch and leads to the null return.
        if (md5 != null && request.getMd5() != null && 
                md5.equalsIgnoreCase(request.getMd5())) {
            item.setRiskScore(cur.getInt(cur.getColumnIndex("risk_score")));
            item.setVirusName(cur.getString(cur.getColumnIndex("virus_name")));
            // The array order is [zh, en], the same order batchInsertResults reads back with
            // indexes 0 and 1.
            item.setSummaries(new String[]{cur.getString(cur.getColumnIndex("summary_zh")),
                cur.getString(cur.getColumnIndex("summary_en"))});
            item.setCategories(new String[]{cur.getString(cur.getColumnIndex("category_zh")),
                cur.getString(cur.getColumnIndex("category_en"))});
                 
            request.getMd5();
            item.getRiskScore();
            item.getVirusName();
            return item;   
        } else {
            request.getMd5();
            item.setRiskScore(-1);
            item.setVirusName("");
            return null;
        }
        
    }
	/**
	 * Writers call this in finally, so it can run when beginTransaction was never reached.
	 * endTransaction commits only if setTransactionSuccessful was called and rolls back otherwise.
	 * Any exception from it is dropped so that it does not replace the error already logged.
	 */
	public final synchronized void endTransactionSafely(SQLiteDatabase db) {
        try {            
            if (db != null) {
                db.endTransaction();   
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        
    }
	
	/**
	 * Deletes every row of table_appinfo in one transaction; on failure the error is logged and
	 * the delete is rolled back. Because _id is AUTOINCREMENT, new rows keep higher ids than the
	 * deleted ones.
	 */
	public void clearAppInfo() {
	   try {
                if (db == null) {
                    db = dbHelper.getWritableDatabase();
                }
                String clearDB = "DELETE FROM table_appinfo";
	        db.beginTransaction();
	        SQLiteStatement stmt = db.compileStatement(clearDB);
	        stmt.execute();			
	        db.setTransactionSuccessful();
	    } catch(Exception e){
	        Log.e("TL", "clearAppInfoCache Exception: " + e.getMessage());
	    } finally{
	        endTransactionSafely(db);          
	    }
	}
	
	
	/**
	 * Uses REPLACE INTO on the unique md5 column: an existing row with the same md5 is deleted and
	 * a new one inserted with a new _id. Columns not listed here, such as package_name and
	 * apk_path, end up null. The whole list is one transaction, so any exception rolls back every
	 * row of the batch. An empty list commits nothing.
	 */
	public void batchInsertResults(List<ScanResult> infos) {
	    try {
            if (db == null) {
                db = dbHelper.getWritableDatabase();
            }
            String insertOrReplaceCloudAppDB = "REPLACE INTO table_appinfo "
            + "(" 
            + "md5, "
            + "risk_score, "
            + "virus_name, "
            + "upload, "
            + "deep_scan, "
            + "summary_zh, "
            + "summary_en, "
            + "category_zh, " 
            + "category_en" 
            + ")"
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);";
            
                // save into database
                db.beginTransaction();
                // The statement is compiled once and reused; clearBindings after each execute
                // keeps values from one entry out of the next.
                SQLiteStatement stmt = db.compileStatement(insertOrReplaceCloudAppDB);
                for (ScanResult cloudApp: infos) {
                    // Entries with a null or empty md5 are skipped, since md5 is the key that
                    // REPLACE matches on.
                    if (!StringUtils2.isEmpty(cloudApp.getMd5())) {
                        stmt.bindString(1, cloudApp.getMd5());
                        stmt.bindLong(2, cloudApp.getRiskScore());
                        // A null virus name is stored as an empty string rather than SQL NULL.
                        stmt.bindString(3, cloudApp.getVirusName() != null ? cloudApp.getVirusName() : "");
                        stmt.bindLong(4, cloudApp.getUpload());
                        stmt.bindLong(5, cloudApp.getDeepScan());
                        stmt.bindLong(5, cloudApp.getDeepScan());
                        // A non-null summaries or categories array needs at least two elements. A
                        // shorter array, or a null element, throws here and rolls back the batch.
                        stmt.bindString(6, cloudApp.getSummaries() != null ? cloudApp.getSummaries()[0] : "");
                        stmt.bindString(7, cloudApp.getSummaries() != null ? cloudApp.getSummaries()[1] : "");
                        stmt.bindString(8, cloudApp.getCategories() != null ? cloudApp.getCategories()[0] : "");
                        stmt.bindString(9, cloudApp.getCategories() != null ? cloudApp.getCategories()[1] : "");
                        
						if (cloudApp.getVirusName() != null) {
							cloudApp.getMd5();
							cloudApp.getApkPath();
							cloudApp.getRiskScore();
							cloudApp.getVirusName();
						} else {
							cloudApp.getMd5();
							cloudApp.getApkPath();
							cloudApp.getRiskScore();
						}
                        stmt.execute();
                        stmt.clearBindings();
                    }
                 }
                     
                 // This is reached only if every entry executed without throwing; otherwise
                 // endTransactionSafely rolls the batch back.
                 db.setTransactionSuccessful();
	    } catch(Exception e){
	        Log.e("TL", "batchInsertRalvoRioResult Exception: " + e.getMessage());
	    } finally{
	        endTransactionSafely(db);          
	    }
	}
	
	
	/**
	 * Returns null when no row matches, when parseAppInfo rejects the row, or on any exception.
	 * md5 is UNIQUE, so at most one row comes back. A null request md5 makes the selection
	 * argument null; the query then throws, the error is logged and null is returned.
	 */
	public ScanResult getAppInfoByMd5(AppQuery request) {
	        ScanResult ret = null; 
	        try {
	            if (db == null) {
	                db = dbHelper.getWritableDatabase();
	            }
                request.getMd5();
	            String where = "md5 = ?";
	            String[] selArgs = { request.getMd5() };
	            Cursor cur = db.query("table_appinfo", appInfoColumns, where, selArgs, null, null, null);
                while (cur.moveToNext()){           
                    ret = parseAppInfo(cur, request);
                }
	            cur.close();
	        }
	        catch(Exception e){
	                ExceptionLogger.logError(e, StringBuilderFactory.create("getAppInfoFromMD5 Exception: "), "TL");
	        } 
	        return ret;
	    }
	 
	 	// open and close db connection
	    public synchronized void openDatabase(Context context) {
	    		// Opens the handle once. On SQLException db is left null, so later methods retry
	    		// the open lazily.
	    		if (db == null) {
	    			try{
                        db = dbHelper.getWritableDatabase();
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
	     * Dropping the trigger first lets a new limit replace the old one. After each insert, if
	     * the table holds more than count rows, the trigger deletes the rows with the smallest _id
	     * until count remain. For example, with count 100 an insert that makes 101 rows deletes
	     * the single oldest row.
	     */
	    public void setRowLimit(long count){
		db.execSQL("DROP TRIGGER if exists delete_app_info");
		String formattedAppInoTrigger =    String.format("CREATE TRIGGER if not exists delete_app_info AFTER INSERT ON table_appinfo WHEN (select count(*) from table_appinfo) > %1$s BEGIN DELETE FROM table_appinfo WHERE table_appinfo._id IN  (SELECT table_appinfo._id FROM table_appinfo ORDER BY table_appinfo._id limit (select count(*) -%1$s from table_appinfo )); END", String.valueOf(count));
		db.execSQL(formattedAppInoTrigger);
	    }
	    
        /**
         * Sets only the upload column for each row whose md5 matches; an md5 with no stored row
         * updates nothing without error. For an entry with an empty md5 nothing is bound, so both
         * parameters are NULL and the statement matches no row.
         */
        public void updateUploadResults(List<ScanResult> infos) {
                try {
                    if (db == null) {
                        db = dbHelper.getWritableDatabase();
                    }
                    String updateDB ="UPDATE table_appinfo" + 
                        " SET upload = ? WHERE md5 = ?;";
                    
                        // save into database
                        db.beginTransaction();
                        SQLiteStatement stmt = db.compileStatement(updateDB);
                        for (ScanResult cloudApp: infos) {
                            if (!StringUtils2.isEmpty(cloudApp.getMd5())) {
                                stmt.bindLong(1, cloudApp.getUpload());
                                stmt.bindString(2, cloudApp.getMd5());
                            }
                            
                            stmt.execute();
                            stmt.clearBindings();
                         }
                             
                         db.setTransactionSuccessful();
                    } catch(Exception e){
                        Log.e("TL", "updateUploadResult Exception: " + e.getMessage());
                    } finally{
                        endTransactionSafely(db);          
                    }
        }
}
