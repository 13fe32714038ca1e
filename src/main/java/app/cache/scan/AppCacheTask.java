/*
 * Finds per-app cache directories and reports their sizes to a JunkScanCallback. The background
 * step lists the installed packages, hashes each package name and looks up cache path templates
 * for it in the appcache table. It then swaps the hash in each path for the real package name and
 * sizes the result. The first pass sizes paths directly on the file system. A second pass sizes
 * Android/data paths from a file list built by the ExternalDataAccess scanner, and runs only when
 * that scanner has a root document. Each app with a positive total is published; onProgressUpdate
 * drops duplicate paths before forwarding, and onPostExecute signals completion.
 */
package app.cache.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.cloud.cleanjunksdk.ad.AdDatabaseHelper;
import com.cloud.cleanjunksdk.cache.CacheBean;
import com.cloud.cleanjunksdk.cache.PathBean;
import com.cloud.cleanjunksdk.cache.Md5Util;
import com.cloud.cleanjunksdk.task.JunkScanCallback;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.cachequery.CacheSoldaLiaInnerData;
import app.hash.DigestUtils;
import app.soldalia.SoldaLiaData;
import app.soldalia.SoldaLiaParam;
import app.soldalia.SoldaLiaResult;
import app.scan.PathScanner;
import app.size.FileSizeCalculator;
import app.storage.ExternalDataAccess;
import app.util.HexUtils;

public final class AppCacheTask extends AsyncTask<Void, CacheBean, Boolean> {


    /**
     * Static package-name-to-label map filled by collectInstalledApps; shared by all instances,
     * and entries are added on each scan and not cleared here.
     */
    public static HashMap<String, String> appLabels = new HashMap<>();

    public static HashMap<String, String> appNames = new HashMap<>();

    /**
     * Static map from each package name to itself, filled alongside appLabels.
     */
    public static HashMap<String, String> packageNames = new HashMap<>();
    public Context context;

    public JunkScanCallback callback;

    public List items = new ArrayList<>();

    /**
     * Supplies the Android/data file list used by the second pass of doInBackground.
     */
    public ExternalDataAccess scanner;

    public PathScanner scanState = new PathScanner();

    public AppCacheTask(Context context, ExternalDataAccess scanner, JunkScanCallback callback) {
        this.context = context;
        this.callback = callback;
        this.scanner = scanner;
    }


    /**
     * Reads every installed package once and wraps each in a SoldaLiaParam. If the label lookup
     * fails, the label falls back to the package name. Returns null when the package list is
     * empty; otherwise it returns the records from buildCacheRequests.
     */
    public static Collection<SoldaLiaData> collectInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Collection<SoldaLiaParam> pkgParamList = null;
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        pkgParamList = new ArrayList<SoldaLiaParam>(packageInfos.size());
        for (PackageInfo packageInfo : packageInfos) {
            SoldaLiaParam param = new SoldaLiaParam();
            param.mCleanType = 0;
            param.mPkgName = packageInfo.packageName;
            try {
                ApplicationInfo info = pm.getApplicationInfo(param.mPkgName, 0);
                if (info != null)
                    param.label = String.valueOf(pm.getApplicationLabel(info));
                else
                    param.label = packageInfo.packageName;
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                param.label = packageInfo.packageName;
            }
            pkgParamList.add(param);

            // This label is read straight from PackageInfo.applicationInfo, unlike param.label
            // above, and goes into the static appLabels map.
            String label = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
            appLabels.put(param.mPkgName, label);
            packageNames.put(param.mPkgName, packageInfo.packageName);
        }
        if (pkgParamList.size() > 0)
            return buildCacheRequests(pkgParamList);
        return null;
    }

    /**
     * Wraps each param in a SoldaLiaData with language "en", an empty result and inner data
     * carrying the MD5 of the package name. The MD5 is stored both as hex text and as a long.
     * Returns null for an empty input.
     */
    public static Collection<SoldaLiaData> buildCacheRequests(Collection<SoldaLiaParam> soldaLiaParams) {
        if (soldaLiaParams.isEmpty()) {
            return null;
        }

        ArrayList<SoldaLiaData> soldaLiaDatas = new ArrayList<>(soldaLiaParams.size());
        MessageDigest messageDigest = Md5Util.newMd5Digest();
        for (SoldaLiaParam soldaLiaParam : soldaLiaParams) {
            SoldaLiaData soldaLiaData = new SoldaLiaData();
            soldaLiaData.mQueryParam = soldaLiaParam;
            soldaLiaData.mLanguage = "en";
            soldaLiaData.mResult = new SoldaLiaResult();

            CacheSoldaLiaInnerData innerData = new CacheSoldaLiaInnerData();

            // One digest is reused for all packages, so it is reset after each package to keep
            // hashes from mixing between packages.
            messageDigest.update(soldaLiaParam.mPkgName.getBytes());
            byte[] pkgNameMd5s = messageDigest.digest();
            messageDigest.reset();
            innerData.mPkgNameMd5 = HexUtils.bytesToHex(pkgNameMd5s);
            innerData.mPkgNameMd5High64Bit = Md5Util.bytesToLong(pkgNameMd5s);
            soldaLiaData.mInnerData = innerData;
            soldaLiaDatas.add(soldaLiaData);
        }
        return soldaLiaDatas;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        // Also refreshes the static label maps as a side effect.
        Collection<SoldaLiaData> allapps = collectInstalledApps(context);

        for (SoldaLiaData app : allapps) {
            CacheBean cacheInfo = new CacheBean();

            String packageName = app.mQueryParam.mPkgName;
            String appName = app.mQueryParam.label;

            // The cache database keys packages by this hashed name
            String md5Name = DigestUtils.md5(packageName);
            String sha256Name = DigestUtils.sha256(md5Name);

            List<String> cachepathslist = queryAppCache(sha256Name);

            if (cachepathslist != null && !cachepathslist.isEmpty()) {
                long pkgcache = 0;

                for (String cachepath : cachepathslist) {
                    // Paths in the table carry the hashed name in place of the package, e.g.
                    // ".../Android/data/<sha256Name>/cache" becomes
                    // ".../Android/data/com.example.app/cache".
                    String ncachepath = cachepath.replace(sha256Name, packageName);

                    cacheInfo.setPackageName(packageName);
                    cacheInfo.setAppName(appName);
                    PathBean pb = new PathBean();
                    pb.setCleanPath(ncachepath);
                    File dir = new File(ncachepath);
                    long l = FileSizeCalculator.computeSize(context, dir);

                    // Only non-empty paths count, and the Android root itself is skipped whatever
                    // its case and with or without a trailing slash, so the whole folder is never
                    // reported for one app.
                    if (l > 0 && !ncachepath.equalsIgnoreCase("/storage/emulated/0/android") && !ncachepath.equalsIgnoreCase("/storage/emulated/0/android/")) {
                        pkgcache += l;
                        pb.setSize(l);
                        cacheInfo.getPathBeen().add(pb);
                    }
                }

                // Package and app name are set inside the path loop, so only a bean with at least
                // one sized path reaches publishProgress.
                if (pkgcache > 0) {
                    cacheInfo.setSize(pkgcache);
                    this.publishProgress(cacheInfo);
                }
            }
        }

        // Second pass: Android/data paths, sized through the external data access
        if (this.scanner.getRootDocument() != null) {

            // The scanner is used in this order: a root check, then one index of the directories,
            // then collectFilesFor per package before getFileList is read.
            this.scanner.indexDirectories();

            for (SoldaLiaData app : allapps) {
                // A fresh bean per app, so a package found in both passes is published twice, once
                // per pass.
                CacheBean cacheInfo = new CacheBean();

                String packageName = app.mQueryParam.mPkgName;
                String appName = app.mQueryParam.label;

                String md5Name = DigestUtils.md5(packageName);
                String sha256Name = DigestUtils.sha256(md5Name);

                List<String> cachepathslist = queryAppCache(sha256Name);

                if (cachepathslist != null && !cachepathslist.isEmpty()) {
                    long pkgcache = 0;
                    this.scanner.collectFilesFor(packageName);

                    if (this.scanner.getFileList().size() > 0) {
                        for (String cachepath : cachepathslist) {
                            String ncachepath = cachepath.replace(sha256Name, packageName);

                            cacheInfo.setPackageName(packageName);
                            cacheInfo.setAppName(appName);
                            PathBean pb = new PathBean();
                            pb.setCleanPath(ncachepath);
                            // Only Android/data paths are sized in this pass; other template paths
                            // for the app are ignored here.
                            if (ncachepath.contains("Android/data/" + packageName)) {
                                // split treats the package name as a regular expression and keeps
                                // trailing empty parts. For example,
                                // ".../Android/data/com.example.app/cache" gives
                                // [".../Android/data/", "/cache"], so escuchePath is
                                // "com.example.app/cache".
                                String[] partsPath = ncachepath.split(packageName, -1);

                                String escuchePath = packageName + partsPath[1];

                                long l = FileSizeCalculator.sumMatchingSize(this.scanner.getFileList(), escuchePath);

                                if (l > 0) {
                                    pkgcache += l;
                                    pb.setSize(l);
                                    cacheInfo.getPathBeen().add(pb);
                                }
                            }

                        }
                    }

                    if (pkgcache > 0) {
                        cacheInfo.setSize(pkgcache);
                        this.publishProgress(cacheInfo);
                    }
                }
            }
        }


        return true;
    }

    /**
     * Opens the database on every call and closes it in finally, so each pass opens it once per
     * app. It returns null after reporting error 11 when the database cannot be opened. A cursor
     * failure reports error 11 and returns the paths read so far.
     */
    public List queryAppCache(String package_name) {
        List cachepathslist = new ArrayList();
        SQLiteDatabase db = AdDatabaseHelper.openDatabase("e");

        if (db == null) {
            Log.w("TL", "Failed to open database e for " + package_name);
            callback.error(11, null);
            return null;
        }

        Cursor query = db.rawQuery("select * from appcache where package = ?", new String[]{package_name + ""});
        try {
            if (query.moveToFirst()) {
                while (!query.isAfterLast()) {
                    String path = query.getString(query.getColumnIndex("path"));
                    cachepathslist.add(path);
                    query.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("TL", "getAppCacheList exception: " + e.getMessage());
            callback.error(11, e);
        } finally {
            if (query != null) {
                query.close();
            }
            db.close();
        }

        return cachepathslist;
    }

    @Override
    public void onPostExecute(Boolean callresult) {
        // Completion is reported whatever the result value is.
        super.onPostExecute(callresult);
        if (callback != null) {
            callback.onCacheJunkSucceed();
        }
    }

    @Override
    public void onProgressUpdate(CacheBean... cacheInfo) {
        super.onProgressUpdate(cacheInfo);

        // The bean's path list is edited in place, so the forwarded bean holds the deduplicated
        // list and adjusted total.
        ArrayList<PathBean> pathBeen = cacheInfo[0].getPathBeen();
        // Drop duplicate paths and take their sizes off the total
        ArrayList<Integer> removeList = new ArrayList<>();
        // For each entry, later entries with the same path are marked once and their sizes are
        // subtracted from the total, so the first occurrence is the one kept.
        for (int m = 0; m < pathBeen.size() - 1; m++) {
            String cleanPath = pathBeen.get(m).getCleanPath();
            for (int n = pathBeen.size() - 1; n > m; n--) {

                if (!removeList.contains(n) && pathBeen.get(n).getCleanPath().equals(cleanPath)) {
                    // Example: paths [A 10, B 5, A 3] with total 18; index 2 matches A, so the
                    // total becomes 15 and index 2 is marked.
                    cacheInfo[0].setSize(cacheInfo[0].getSize() - pathBeen.get(n).getSize());
                    removeList.add(n);
                }
            }
        }
        // Removing in descending index order keeps the remaining marked indices valid; removing
        // index 2 before 4 would shift the item at 4 down to 3.
        Collections.sort(removeList, Collections.reverseOrder());
        for (int j = 0; j < removeList.size(); j++) {
            // intValue() makes this remove by position; passing the Integer would call
            // remove(Object) instead.
            pathBeen.remove(removeList.get(j).intValue());

        }
        if (callback != null) {
            callback.onCacheJunkEmitOne(cacheInfo[0]);
        }
    }


}
