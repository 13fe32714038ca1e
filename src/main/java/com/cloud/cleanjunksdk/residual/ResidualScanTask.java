/*
 * Finds directories left behind by apps that are no longer installed and reports them one at a
 * time. scanResidualJunk runs on the background thread. It maps directory keys found on storage to
 * their paths, loads matching rules from database "d" (table c), and looks up the ids of installed
 * packages in table a. It drops any directory whose rule lists an installed package id, then sizes
 * the rest and publishes each one. queryResidualBeans opens the database field that
 * queryPackageIds and the close calls later use, so it must run first.
 */
package com.cloud.cleanjunksdk.residual;

import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.ad.AdDatabaseHelper;
import com.cloud.cleanjunksdk.cache.FileSizeUtil;
import com.cloud.cleanjunksdk.task.JunkScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.install.JunkCleaner;

import app.storage.StorageDirScanner;
import app.storage.SqlListFormatter;

public final class ResidualScanTask extends AsyncTask {
    private JunkScanCallback callback;
    private SQLiteDatabase   database;

    public ResidualScanTask(JunkScanCallback callback) {
        this.callback = callback;
    }

    /**
     * Closes the database opened by the scan. Does nothing if it was never opened or is already
     * closed.
     */
    public final void closeDatabase() {
        if (this.database != null && this.database.isOpen())
            this.database.close();
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        return Boolean.valueOf(scanResidualJunk());
    }

    @Override
    public final void onPostExecute(Object bool) {
        super.onPostExecute((Boolean) bool);
        this.callback.onResidualJunkSucceed();
        if (this.database != null && this.database.isOpen())
            this.database.close();
    }

    @Override
    public final void onProgressUpdate(Object[] residualBeanArr) {
        ResidualBean[] residualBeanArr2 = (ResidualBean[]) residualBeanArr;
        super.onProgressUpdate(residualBeanArr2);
        this.callback.onResidualEmitOne(residualBeanArr2[0]);
    }

    /**
     * The column order is b,d,a,c,e, so index 0 is the directory key, 1 the description, 2 the
     * type, 3 the category and 4 the comma-separated package ids. Returns an empty list when the
     * database cannot be opened. On a query error it reports code 11 and keeps the rows read so
     * far.
     */
    private ArrayList<ResidualBean> queryResidualBeans(HashMap<String, String> map) {
        this.database = AdDatabaseHelper.openDatabase("d");
        ArrayList<ResidualBean> residualBeans = new ArrayList<>();
        if (this.database == null)
            return residualBeans;
        String str = "select b,d,a,c,e from c where b in " + SqlListFormatter.fromSet(map.keySet());
        Cursor cursor = null;
        try {
            try {
                cursor = this.database.rawQuery(str, null);
                while (cursor.moveToNext()) {
                    ResidualBean residualBean = new ResidualBean();
                    residualBean.setCategory(cursor.getInt(3));
                    residualBean.setType(cursor.getInt(2));
                    residualBean.setDirKey(cursor.getString(0));
                    // A null or empty description becomes "Other".
                    if (TextUtils.isEmpty(cursor.getString(1)))
                        residualBean.setDesc("Other");
                    else
                        residualBean.setDesc(cursor.getString(1));
                    residualBean.setPackageIds(cursor.getString(4));
                    residualBeans.add(residualBean);
                }
            } catch (Exception e) {
                this.callback.error(11, e);
                e.printStackTrace();
                if (cursor == null || cursor.isClosed()) {
                    return residualBeans;
                }
            }
            cursor.close();
            return residualBeans;
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Column c holds encoded package names and b their numeric ids. Ids are returned as strings so
     * they compare directly with the split package-id field. The list is empty when the database
     * is null or the query fails.
     */
    private ArrayList<String> queryPackageIds(ArrayList<String> packageNames) {
        String str = "select b,c from a where c in " + SqlListFormatter.fromList(packageNames);
        ArrayList<String> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                SQLiteDatabase sQLiteDatabase = this.database;
                if (sQLiteDatabase != null) {
                    cursor = sQLiteDatabase.rawQuery(str, null);
                    while (cursor.moveToNext()) {
                        items.add("" + cursor.getInt(0));
                    }
                }
            } catch (Exception e) {
                this.callback.error(11, e);
                e.printStackTrace();
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return items;
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Returns FALSE before any bean is published when installed packages could not be listed,
     * either because there is no app context or because the lookup threw.
     */
    private Boolean scanResidualJunk() {
        HashMap<String, String> buildResidualMap = StorageDirScanner.buildResidualMap();
        ArrayList<ResidualBean> queryResidualBeans = queryResidualBeans(buildResidualMap);
        ArrayList arrayList = new ArrayList();
        try {
            if (JunkCleaner.getAppContext() != null) {
                List<PackageInfo> installedPackages = JunkCleaner.getAppContext().getPackageManager().getInstalledPackages(0);
                for (int i = 0; i < installedPackages.size(); i++) {
                    String packageName = installedPackages.get(i).packageName;
                    // Encoded so the names match column c of table a.
                    arrayList.add(PackageNameCodec.encode(packageName));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arrayList.size() == 0) {
            return Boolean.FALSE;
        }
        ArrayList<String> queryPackageIds = queryPackageIds(arrayList);
        // Directories still claimed by an installed package are not residual.
        HashSet<String> hashSet = new HashSet<>();
        // A rule with package ids "12,40", when the installed ids contain "40", marks its
        // directory key as claimed. One match is enough, hence the break, and a claimed key
        // excludes every rule row that shares it.
        Iterator<ResidualBean> it = queryResidualBeans.iterator();
        while (it.hasNext()) {
            JunkBeanBase next = it.next();
            for (String str : next.getPackageIds().split(",")) {
                if (queryPackageIds.contains(str)) {
                    hashSet.add(next.getDirKey());
                    break;
                }
            }
        }

        // hashSet2 makes each directory key emit once even when several rule rows share it. The
        // key is recorded before the work, so a row that throws is not retried through a later
        // duplicate.
        HashSet<String> hashSet2 = new HashSet<>();
        for (ResidualBean residualBean : queryResidualBeans) {
            if (hashSet.contains(residualBean.getDirKey()) || hashSet2.contains(residualBean.getDirKey()))
                continue;
            try {
                hashSet2.add(residualBean.getDirKey());
                residualBean.setPath(buildResidualMap.get(residualBean.getDirKey()));
                File file = new File(residualBean.getPath());
                // A missing directory keeps size zero but is still published.
                if (file.exists())
                    residualBean.setSize(FileSizeUtil.sizeOf(file));
                Thread.sleep(50L);
                publishProgress(new ResidualBean[]{residualBean});
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return Boolean.TRUE;
    }
}
