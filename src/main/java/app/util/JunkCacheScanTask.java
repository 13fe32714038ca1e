/*
 * Finds per-app cache junk on a background thread and hands each app's result to a callback, one
 * package at a time. Each package name is hashed to a numeric key and looked up in a rule
 * database. The matching rule rows become candidate paths, which are resolved against digest
 * indexes of on-device directories, measured, given localized descriptions and published through
 * progress updates. Packages that end up with nothing, at any stage, are collected into one shared
 * list, and their Android/data folders on each storage root are then checked for tmp, temp, log
 * and cache entries. The database field is opened in doInBackground and read by the query helpers.
 * Calling abort sets the cancelled flag and closes the database, so later queries fail and their
 * errors go unreported.
 */
package app.util;

import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.ad.AdDatabaseHelper;
import com.cloud.cleanjunksdk.cacheforone.CacheFileUtil;
import com.cloud.cleanjunksdk.task.CacheSpecificCallback;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.install.JunkCleaner;
import app.storage.SqlListFormatter;

/**
 * AsyncTask whose progress values are packages ready to show; each one published is forwarded to
 * the callback on the main thread.
 */
public final class JunkCacheScanTask extends AsyncTask<Void, PackageCacheBean, Boolean> {
    /**
     * Raw list whose elements are cast to String package names in buildPackageGroups; its order
     * sets the order of scanning and of emission.
     */
    public ArrayList packageNames;
    /**
     * Set only by abort; while true, caught exceptions are neither printed nor reported to the
     * callback.
     */
    public boolean cancelled;
    /**
     * Opened in doInBackground and shared by all query helpers; closed by doInBackground on full
     * success, by abort, or by onPostExecute, whichever runs first, and each of them checks isOpen
     * first.
     */
    public SQLiteDatabase database;
    public CacheSpecificCallback callback;

    /**
     * Keeps the callback and the caller's list as given; the list is read when the task runs, not
     * copied here.
     */
    public JunkCacheScanTask(CacheSpecificCallback cacheSpecificCallback, ArrayList arrayList) {
        new ArrayList<>();
        this.callback = cacheSpecificCallback;
        this.packageNames = arrayList;
    }

    @Override
    public final Boolean doInBackground(Void... voidArr) {
        ArrayList<PackageCacheBean> packages = buildPackageGroups();
        if (packages.size() == 0) {
            return false;
        }
        // A null handle ends the task early with false before any package is published.
        this.database = AdDatabaseHelper.openDatabase("c");
        if (this.database == null) {
            return false;
        }
        // Shared sink passed to every stage; a package is added here each time a stage finds
        // nothing for it, and the final Android/data scan works only on this list.
        ArrayList<PackageCacheBean> emptyPackages = new ArrayList<>();

        ArrayList<PackageCacheBean> packagesWithPaths = loadSubdirectories(packages, this.database, callback, emptyPackages);
        // With no rule paths, only the Android/data fallback runs; the database stays open here
        // and is closed later by onPostExecute.
        if (packagesWithPaths.size() == 0) {
            scanAndroidDataDirs(emptyPackages);
            return false;
        }

        // Keys are the numeric ids taken from name specs, first stored with null values by
        // parseNameSpec and then replaced with lowercase hex digests by fillHexValues, so the two
        // calls must run in this order.
        HashMap<String, String> resolvedHashes = new HashMap<>();
        ArrayList<PackageCacheBean> packagesWithFileEntries = loadFileEntries(database, packagesWithPaths, resolvedHashes, emptyPackages);
        fillHexValues(database, resolvedHashes, callback);
        // The digest index maps a lowercase hex digest to an absolute directory path;
        // measureJunkSizes uses the hex values from resolvedHashes as its lookup keys.
        ArrayList<PackageCacheBean> measuredPackages = measureJunkSizes(resolvedHashes, packagesWithFileEntries, CacheFileUtil.buildDigestIndex(), emptyPackages);
        // Each measured package is published inside resolveDisplayNames, so measured results reach
        // the callback before any package from the Android/data fallback.
        resolveDisplayNames(measuredPackages, database);
        scanAndroidDataDirs(emptyPackages);
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }
        return true;
    }

    /**
     * Builds one bean per package name, using the decimal form of a long taken from the name's MD5
     * digest as the rule key. Without an application context the list stays empty and
     * doInBackground returns false. If an exception occurs, the beans built so far are returned.
     */
    public final ArrayList<PackageCacheBean> buildPackageGroups() {
        MessageDigest md5 = HashUtils.createMd5Digest();
        ArrayList<PackageCacheBean> packageCacheBeans = new ArrayList<>();
        try {
            if (JunkCleaner.getAppContext() != null) {
                for (int i = 0; i < packageNames.size(); i++) {
                    long h = HashUtils.md5ToLong(md5, (String) packageNames.get(i));
                    PackageCacheBean item = new PackageCacheBean();
                    // The key is stored as text because it is later bound as a query argument
                    // matched against column b of table b.
                    item.setDirName("" + h);
                    item.setPackageName((String) packageNames.get(i));
                    packageCacheBeans.add(item);
                }
            }
            return packageCacheBeans;
        } catch (Exception e) {
            if (!this.cancelled) {
                e.printStackTrace();
            }
            return packageCacheBeans;
        }
    }

    /**
     * Queries table b for each package key. A row whose first column is neither 0 nor -1 carries,
     * in its second column, a comma-separated list of ids. For example, "12,40" adds two paths and
     * is kept as the junk path for the IN clause in loadFileEntries. The package is added once per
     * matching row, to the result or to the empty list, so several rows can add it several times.
     * A query error is reported with code 11 and that package is skipped.
     */
    public final ArrayList<PackageCacheBean> loadSubdirectories(ArrayList<PackageCacheBean> arrayList, SQLiteDatabase database, CacheSpecificCallback cacheSpecificCallback, ArrayList<PackageCacheBean> arrayList2) {
        ArrayList<PackageCacheBean> arrayList3 = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            PackageCacheBean packageCacheBean = arrayList.get(i);
            Cursor rawQuery = null;
            try {
                rawQuery = database.rawQuery("select b.a,b.c from b where b.b = ? ", new String[]{"" + packageCacheBean.getDirName()});
                while (rawQuery.moveToNext()) {
                    // A value of 0 or -1 in the first column marks the package as having no cache
                    // rules, so it goes to the fallback list instead.
                    if (rawQuery.getInt(0) != 0 && rawQuery.getInt(0) != -1) {
                        String[] split = rawQuery.getString(1).split(",");
                        if (split.length > 0) {
                            packageCacheBean.addPaths(split);
                            packageCacheBean.setJunkPath(rawQuery.getString(1));
                            arrayList3.add(packageCacheBean);
                        }
                    } else {
                        arrayList2.add(packageCacheBean);
                    }
                }
            } catch (Exception e) {
                if (!this.cancelled) {
                    cacheSpecificCallback.error(11, e);
                    e.printStackTrace();
                }
            } finally {
                if (rawQuery != null) {
                    rawQuery.close();
                }
            }
        }
        return arrayList3;
    }

    /**
     * For each package, joins table e with table c on the ids held in its junk path and turns each
     * row into a path bean. The bean gets the deep flag, file name, location, count, id and name
     * spec, and parseNameSpec registers the spec's ids in the shared hash map. Packages that
     * produce no beans, including those whose query failed, move to the empty list. The rest get
     * their path list replaced by the new beans.
     */
    public final ArrayList<PackageCacheBean> loadFileEntries(SQLiteDatabase sQLiteDatabase, ArrayList<PackageCacheBean> arrayList, HashMap<String, String> hashMap, ArrayList<PackageCacheBean> arrayList2) {
        String[] split;
        ArrayList<PackageCacheBean> arrayList3 = new ArrayList<>();
        int i = 0;
        while (i < arrayList.size()) {
            PackageCacheBean packageCacheBean = arrayList.get(i);
            ArrayList<PathBean2> arrayList4 = new ArrayList<>();
            Cursor rawQuery = null;
            try {
                // The junk path is placed straight into the IN clause, so it must be the
                // comma-separated id list stored by loadSubdirectories.
                rawQuery = sQLiteDatabase.rawQuery("select e.e,e.c,e.g,c.b,e.f,e.b,e.d from e inner join c on e.c = c.a where e.a in (" + packageCacheBean.getJunkPath() + ")", null);
                while (rawQuery.moveToNext()) {
                    PathBean2 pathBean2 = new PathBean2();
                    boolean z = true;
                    // Only a value of 2 in the last selected column marks a deep path; deep paths
                    // are later measured by CachePathScanner instead of by plain file sizes.
                    if (rawQuery.getInt(6) != 2) {
                        z = false;
                    }
                    pathBean2.setDeep(z);
                    pathBean2.setFileName(rawQuery.getString(1));
                    pathBean2.setLocation(rawQuery.getString(2));
                    rawQuery.getInt(4);
                    pathBean2.setCount(rawQuery.getInt(5));
                    pathBean2.setId(rawQuery.getInt(0));
                    String string = rawQuery.getString(3);
                    pathBean2.setNameSpec(string);
                    // A spec holding "//" must split into exactly two parts, the key spec and an
                    // alias. For example, "12+34//foo" gives spec "12+34" and alias "foo". Any
                    // other split count drops the row without notice.
                    if (string.contains("//")) {
                        split = string.split("//");
                        if (split.length == 2) {
                            parseNameSpec(hashMap, pathBean2, split[0]);
                            pathBean2.setSplit(true);
                            pathBean2.setAlias(split[1]);
                            pathBean2.setPackageName(packageCacheBean.getPackageName());
                            arrayList4.add(pathBean2);
                        }
                        continue;
                    }
                    parseNameSpec(hashMap, pathBean2, string);
                    pathBean2.setSplit(false);
                    pathBean2.setPackageName(packageCacheBean.getPackageName());
                    arrayList4.add(pathBean2);
                }

            } catch (Exception e) {
                if (!this.cancelled) {
                    callback.error(11, e);
                    e.printStackTrace();
                }
            } finally {
                if (rawQuery != null) {
                    rawQuery.close();
                }
            }
            // An empty list covers both a query that returned no usable rows and one that threw.
            if (arrayList4.size() != 0) {
                packageCacheBean.setPaths(arrayList4);
                arrayList3.add(packageCacheBean);
            } else {
                arrayList2.add(packageCacheBean);
            }
            i++;
        }
        return arrayList3;
    }

    /**
     * For each measured package and each of its paths, picks a locale fallback list, resolves the
     * path's localized id spec to an id, and reads the description text from table a. Each package
     * is published after its paths are labeled. A null result from resolveLocalizedId, a
     * non-numeric id, or an interrupted sleep throws into the outer handler. That handler reports
     * code 11 and ends the loop, so no later package is labeled or published.
     */
    public final void resolveDisplayNames(ArrayList<PackageCacheBean> arrayList, SQLiteDatabase sQLiteDatabase) {
        try {
            String systemLang = LocaleUtils.toLanguageCode(currentLocaleTag());
            for (PackageCacheBean packageCacheBean : arrayList) {
                for (PathBean2 pathBean2 : packageCacheBean.getPaths()) {
                    String[] strArr;
                    // English uses only "en"; "tw" falls back to "cn"; any other code falls back
                    // to "en". The first code found in the spec wins.
                    if (systemLang.equalsIgnoreCase("en")) {
                        strArr = new String[]{"en"};
                    } else if (systemLang.equalsIgnoreCase("tw")) {
                        strArr = new String[]{"tw", "cn"};
                    } else {
                        strArr = new String[]{systemLang, "en"};
                    }
                    String s = resolveLocalizedId(sQLiteDatabase, pathBean2.getLocalizedId(), strArr)[0];
                    Cursor rawQuery = null;
                    // Ids that are empty or not positive leave the description unset, and no query
                    // is made.
                    if (!TextUtils.isEmpty(s) && Integer.valueOf(s.trim()).intValue() > 0) {
                        try {
                            rawQuery = sQLiteDatabase.rawQuery("select b from a where a = ? ", new String[]{s});
                            if (rawQuery != null && rawQuery.moveToFirst() && !rawQuery.isNull(0)) {
                                pathBean2.getLocalizedId();
                                strArr.toString();
                                rawQuery.getString(0);
                                pathBean2.setJunkDesc(rawQuery.getString(0));
                            } else {
                                pathBean2.setJunkDesc("");
                            }
                        } catch (Exception e) {
                            if (!this.cancelled) {
                                callback.error(11, e);
                                e.printStackTrace();
                            }
                        } finally {
                            if (rawQuery != null) {
                                rawQuery.close();
                            }
                        }
                    }
                }
                // Paces emissions by 50 ms per package; publishProgress makes onProgressUpdate
                // deliver the package to the callback on the main thread.
                Thread.sleep(50L);
                publishProgress(new PackageCacheBean[]{packageCacheBean});
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                callback.error(11, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the current locale as "language-country", such as "fr-CA", as the bare language when
     * no country is set, or "en" when there is no context or the language is empty.
     */
    public static String currentLocaleTag() {
        if (JunkCleaner.getAppContext() != null) {
            Configuration configuration = JunkCleaner.getAppContext().getResources().getConfiguration();
            Locale locale = configuration.locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(language)) {
                return !TextUtils.isEmpty(country) ? language + "-" + country : language;
            }
        }
        return "en";
    }

    /**
     * Same lookup as in resolveDisplayNames, but it returns the text and uses the shared database
     * field, so it needs doInBackground to have opened it. It returns an empty string when the id
     * is missing, not numeric, not positive, or has no row. A null parse result throws on the
     * index and is reported with code 11 before falling back to the empty string.
     */
    public final String queryLocalizedName(String localizedIdSpec, String[] localeSuffixes) {
        String[] parsed = resolveLocalizedId(database, localizedIdSpec, localeSuffixes);
        try {
            String localizedId = parsed[0];
            if (!TextUtils.isEmpty(localizedId) && Integer.valueOf(localizedId.trim()) > 0) {
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery("select b from a where a = ? ", new String[]{localizedId});
                    if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                        return cursor.getString(0);
                    }
                } catch (Exception e) {
                    if (!this.cancelled) {
                        callback.error(11, e);
                        e.printStackTrace();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                callback.error(11, e);
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Resolves every path's keys to a real location and measures it. keyA's digest selects a
     * directory from the global index. If keyB is set, its digest selects an entry from an index
     * built for that directory. If keyC is also set, it is appended as "/keyC". Paths whose digest
     * is absent from an index are skipped. Packages with measured paths get that list and the
     * summed size and are returned. The others have their paths cleared and move to the empty
     * list. An exception outside the inner try is reported with code 10 and ends the loop,
     * returning the packages collected so far.
     */
    public final ArrayList<PackageCacheBean> measureJunkSizes(HashMap<String, String> sHash, ArrayList<PackageCacheBean> arrayList, HashMap<String, String> arrayList1, ArrayList<PackageCacheBean> arrayList2) {
        int i = 0;
        ArrayList<PackageCacheBean> arrayList3 = new ArrayList<>();
        try {
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                ArrayList<PathBean2> arrayList5 = arrayList.get(i2).getPaths();
                ArrayList<PathBean2> arrayList6 = new ArrayList<>();
                long total = 0L;
                for (i = 0; i < arrayList5.size(); i++) {
                    PathBean2 pathBean2 = arrayList5.get(i);
                    // An empty keyA leaves the path unresolvable, so it is dropped; keys missing
                    // from the hash map look up as null and fail the containsKey check below.
                    if (!TextUtils.isEmpty(pathBean2.getKeyA())) {
                        String str = sHash.get(pathBean2.getKeyA());
                        if (arrayList1.containsKey(str)) {
                            if (!TextUtils.isEmpty(pathBean2.getKeyB())) {
                                // A fresh index is built for each path that has a keyB, even when
                                // several paths share one directory.
                                HashMap<String, String> newHashMap = CacheFileUtil.buildIndexFor(arrayList1.get(str));
                                if (newHashMap.containsKey(sHash.get(pathBean2.getKeyB()))) {
                                    if (TextUtils.isEmpty(pathBean2.getKeyC())) {
                                        String pathFor = newHashMap.get(sHash.get(pathBean2.getKeyB()));
                                        // Deep paths count only when CachePathScanner reports
                                        // success, and their size comes from getSize2.
                                        if (pathBean2.isDeep()) {
                                            if (CachePathScanner.fillPathSize(pathBean2, pathFor)) {
                                                total += pathBean2.getSize2();
                                                arrayList6.add(pathBean2);
                                            }
                                        } else {
                                            File file = new File(pathFor);
                                            // Types 1, 2, 5 and 6 are measured recursively. A zero
                                            // total still keeps the path and its clean path, and a
                                            // non-empty listing adds zero to the total. Other
                                            // types use File.length(), which is zero for a missing
                                            // file.
                                            if (pathBean2.getType() == 1 || pathBean2.getType() == 2 || pathBean2.getType() == 5 || pathBean2.getType() == 6) {
                                                long totalSize = FileSizeUtils.getTotalSize(file);
                                                if (totalSize != 0) {
                                                    pathBean2.setSize(totalSize);
                                                    pathBean2.setCleanPath(pathFor);
                                                    total += totalSize;
                                                    arrayList6.add(pathBean2);
                                                } else {
                                                    String[] fileNames = file.list();
                                                    if (fileNames != null && fileNames.length > 0) {
                                                        pathBean2.setSize(totalSize);
                                                        total += totalSize;
                                                    }
                                                    pathBean2.setCleanPath(pathFor);
                                                    arrayList6.add(pathBean2);
                                                }
                                            } else {
                                                pathBean2.setSize(file.length());
                                                total += file.length();
                                                arrayList6.add(pathBean2);
                                            }
                                        }
                                    } else {
                                        // A failure on a single sub-path is reported and the scan goes on
                                        try {
                                            String str2 = newHashMap.get(sHash.get(pathBean2.getKeyB())) + "/" + pathBean2.getKeyC();
                                            if (pathBean2.isDeep()) {
                                                if (CachePathScanner.fillPathSize(pathBean2, str2)) {
                                                    total += pathBean2.getSize2();
                                                    arrayList6.add(pathBean2);
                                                }
                                            } else {
                                                File file2 = new File(str2);
                                                if (file2.exists()) {
                                                    if (pathBean2.getType() == 1 || pathBean2.getType() == 2 || pathBean2.getType() == 5 || pathBean2.getType() == 6) {
                                                        long totalSize2 = FileSizeUtils.getTotalSize(file2);
                                                        if (totalSize2 != 0) {
                                                            pathBean2.setCleanPath(str2);
                                                            pathBean2.setSize(totalSize2);
                                                            total += totalSize2;
                                                            arrayList6.add(pathBean2);
                                                        } else {
                                                            String[] file2Names = file2.list();
                                                            if (file2Names != null && file2Names.length > 0) {
                                                                pathBean2.setSize(totalSize2);
                                                                total += totalSize2;
                                                            }
                                                            pathBean2.setCleanPath(str2);
                                                            arrayList6.add(pathBean2);
                                                        }
                                                    } else {
                                                        pathBean2.setSize(file2.length());
                                                        pathBean2.setCleanPath(str2);
                                                        total += file2.length();
                                                        arrayList6.add(pathBean2);
                                                    }
                                                } else {
                                                    // A keyC target that does not exist on disk is
                                                    // skipped for non-deep paths; no zero-size entry is
                                                    // recorded for it.
                                                    continue;
                                                }
                                            }
                                        } catch (Exception e) {
                                            if (!this.cancelled) {
                                                this.callback.error(10, e);
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // keyB's digest is absent from the directory's index, so the
                                    // path is dropped.
                                    continue;
                                }
                            } else if (pathBean2.isDeep()) {
                                if (CachePathScanner.fillPathSize(pathBean2, arrayList1.get(str))) {
                                    total += pathBean2.getSize2();
                                    arrayList6.add(pathBean2);
                                }
                            } else {
                                File file3 = new File(arrayList1.get(str));
                                if (pathBean2.getType() == 1 || pathBean2.getType() == 2 || pathBean2.getType() == 5 || pathBean2.getType() == 6) {
                                    long totalSize3 = FileSizeUtils.getTotalSize(file3);
                                    if (totalSize3 != 0) {
                                        pathBean2.setSize(totalSize3);
                                        total += totalSize3;
                                        pathBean2.setCleanPath(arrayList1.get(str));
                                        arrayList6.add(pathBean2);
                                    } else {
                                        String[] file3Names = file3.list();
                                        if (file3Names != null && file3Names.length > 0) {
                                            pathBean2.setSize(totalSize3);
                                            total += totalSize3;
                                        }
                                        pathBean2.setCleanPath(arrayList1.get(str));
                                        arrayList6.add(pathBean2);
                                    }
                                } else {
                                    pathBean2.setSize(file3.length());
                                    total += pathBean2.getSize2();
                                    arrayList6.add(pathBean2);
                                }
                            }
                        }
                    }
                }
                // The path list is replaced only by the entries that resolved, so paths dropped
                // above never reach the callback.
                if (arrayList6.size() != 0) {
                    arrayList.get(i2).setPaths(arrayList6);
                    arrayList.get(i2).setSize(total);
                    arrayList3.add(arrayList.get(i2));
                } else {
                    arrayList.get(i2).getPaths().clear();
                    arrayList2.add(arrayList.get(i2));
                }
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                this.callback.error(10, e);
                e.printStackTrace();
            }
        }
        return arrayList3;
    }

    /**
     * Sets the flag before closing, so exceptions thrown by queries still running on the
     * background thread are not reported. The task itself keeps running until its current stage
     * ends.
     */
    public final void abort() {
        this.cancelled = true;
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }
    }

    /**
     * Splits a spec on '+'. The first two parts are ids, set as keyA and keyB and registered in
     * the map with null values for fillHexValues to fill. Everything from the third part on
     * becomes keyC. With more than three parts they are joined with no separator, so "7+9+a+b"
     * gives keyA "7", keyB "9" and keyC "ab".
     */
    public final void parseNameSpec(HashMap<String, String> hashMap, PathBean2 pathBean2, String str) {
        try {
            String[] split = str.split("\\+");
            if (split.length > 0) {
                pathBean2.setKeyA(split[0]);
                hashMap.put(split[0], null);
            }
            if (split.length > 1) {
                pathBean2.setKeyB(split[1]);
                hashMap.put(split[1], null);
            }
            if (split.length > 2) {
                pathBean2.setKeyC(split[2]);
            }
            if (split.length > 3) {
                String str2 = "";
                for (int i = 2; i < split.length; i++) {
                    str2 = str2 + split[i];
                }
                pathBean2.setKeyC(str2);
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches lowercase hex digests from table d for every registered id in one IN query and
     * overwrites the null map values. Keys are rewritten as the decimal form of the integer id.
     * Ids with no row keep a null value, which later fails the digest index lookup. A query error
     * is reported with code 11 and leaves all values null.
     */
    public final void fillHexValues(SQLiteDatabase sQLiteDatabase, HashMap<String, String> hashMap, CacheSpecificCallback cacheSpecificCallback) {
        String idsWrapPersonInBrackets = SqlListFormatter.toInClause(hashMap.keySet());
        Cursor rawQuery = null;
        try {
            try {
                rawQuery = sQLiteDatabase.rawQuery("select a,lower(hex(b)) from d where a in " + idsWrapPersonInBrackets, null);
                while (rawQuery.moveToNext()) {
                    hashMap.put("" + rawQuery.getInt(0), rawQuery.getString(1));
                }
            } catch (Exception e) {
                if (!this.cancelled) {
                    cacheSpecificCallback.error(11, e);
                    e.printStackTrace();
                }
            }
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    // Reads up to two comma-separated values from startIndex on, stopping at '|'; empty values become "0"
    public final String[] parseIdPair(String input, int startIndex, int length) {
        StringBuilder stringBuilder = new StringBuilder(10);
        String[] splits = new String[2];
        try {
            int aLength = input.length();
            int splitIndex = 0;
            boolean finish = false;
            for (int i = startIndex; i < aLength && splitIndex < 2 && !finish; i++) {
                char cur = input.charAt(i);
                if (cur == ',' || cur == '|') {
                    if (stringBuilder.length() == 0) {
                        splits[splitIndex] = "0";
                        splitIndex++;
                    } else {
                        splits[splitIndex] = stringBuilder.toString();
                        stringBuilder.delete(0, stringBuilder.length());
                        splitIndex++;
                    }
                    if (cur == '|') {
                        finish = true;
                    }
                } else {
                    stringBuilder.append(cur);
                }
            }
            // Handles input that ends without a '|', storing the pending value, or "0" when it is
            // empty, in the current slot.
            if (!finish && splitIndex < 2) {
                if (stringBuilder.length() == 0) {
                    splits[splitIndex] = "0";
                } else {
                    splits[splitIndex] = stringBuilder.toString();
                }
            }
            stringBuilder.delete(0, stringBuilder.length());
        } catch (Exception e) {
            if (!this.cancelled) {
                e.printStackTrace();
            }
        }
        return splits;
    }

    // A value without ':' is an _id whose locale spec ("xx:id,id|...") is looked up in table e first
    public final String[] resolveLocalizedId(SQLiteDatabase database, String rawValue, String[] preferredLocales) {
        if (preferredLocales == null || preferredLocales.length == 0) {
            return null;
        }
        if (!TextUtils.isEmpty(rawValue)) {
            if (!rawValue.contains(":")) {
                Cursor rawQuery = null;
                try {
                    try {
                        rawQuery = database.rawQuery("select g from e where _id = ?;", new String[]{rawValue});
                        if (rawQuery != null && rawQuery.moveToFirst()) {
                            // When no row is found, rawValue keeps the bare id, and the locale
                            // search below runs on that id text.
                            rawValue = rawQuery.getString(0);
                        }
                    } catch (Exception e) {
                        if (!this.cancelled) {
                            callback.error(11, e);
                            e.printStackTrace();
                        }
                    }
                    if (TextUtils.isEmpty(rawValue)) {
                        return null;
                    }

                } finally {
                    if (rawQuery != null) {
                        rawQuery.close();
                    }
                }
            }
            try {
                for (String str : preferredLocales) {
                    if (!TextUtils.isEmpty(str)) {
                        int colonIdx = rawValue.indexOf(str);
                        if (colonIdx != -1) {
                            int pairStart = rawValue.indexOf(':', colonIdx);
                            if (pairStart != -1) {
                                return parseIdPair(rawValue, pairStart + 1, 2);
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                if (!this.cancelled) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Builds the same locale fallback list as resolveDisplayNames and resolves three description
     * labels from fixed inline specs. scanAndroidDataDirs uses index 0 for cache entries, index 1
     * for tmp and temp entries, and index 2 for log entries. A failed label lookup leaves an empty
     * string, while an exception here makes the method return null.
     */
    public final String[] resolveLocalizedPaths() {
        String[] strArr;
        String languageTag = LocaleUtils.toLanguageCode(currentLocaleTag());
        try {
            if (languageTag.equalsIgnoreCase("en")) {
                strArr = new String[]{"en"};
            } else if (languageTag.equalsIgnoreCase("tw")) {
                strArr = new String[]{"tw", "cn"};
            } else {
                strArr = new String[]{languageTag, "en"};
            }
        } catch (Exception e) {
            if (!this.cancelled) {
                e.printStackTrace();
            }
            return null;
        }
        String[] labels = new String[3];
        try {
            labels[0] = queryLocalizedName("ru:2,772|fr:1,1609|en:1,777|nl:1,772|cn:3,4464|pt:1,772|hr:47,772|sr:48,772|de:1,772|ko:4,772|it:1,772|tr:49,772|sk:1,772|ar:62,772|uk:51,772|in:52,772|cs:50,772|ja:57,2063|es:5,772", strArr);
            labels[1] = queryLocalizedName("ru:160,1211|en:152,1211|cn:60,4391", strArr);
            labels[2] = queryLocalizedName("ru:100,1001|en:3361,1001|cn:26,4462|es:2683,1001|pt:3097,1001", strArr);
            return labels;
        } catch (Exception e) {
            if (!this.cancelled) {
                callback.error(10, e);
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * For every storage root that has an Android/data folder, lists the top-level entries of each
     * fallback package's folder. An entry counts as junk when the text after its last dot,
     * lowercased, contains "tmp", "temp", "log" or "cache", checked in that order with the first
     * match winning. A name with no dot is tested whole. Matching entries are appended to the
     * package's paths. A package is published once for each root where it matched, and each time
     * it carries every entry added so far.
     */
    public final void scanAndroidDataDirs(ArrayList<PackageCacheBean> arrayList) {
        File file;
        File[] listFiles;
        boolean z;
        String[] descriptions = resolveLocalizedPaths();
        ArrayList<String> paths = CacheFileUtil.storageRoots();
        for (String mountPath : paths) {
            if (new File(mountPath + "/Android/data/").exists()) {
                String basePath = mountPath + "/Android/data/";
                for (PackageCacheBean cachePaths : arrayList) {
                    String pkgFilePath = basePath + cachePaths.getPackageName() + "/";
                    File pkgDir = new File(pkgFilePath);
                    if (pkgDir.exists() && (listFiles = pkgDir.listFiles()) != null && listFiles.length > 0) {
                        z = false;
                        for (int j = 0; j < listFiles.length; j++) {
                            file = listFiles[j];
                            String name = file.getName();
                            // For example, "debug.log" yields "log" and a folder named "Cache"
                            // yields "cache", while "app.log.txt" yields "txt" and is not matched.
                            String str3 = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
                            if (str3.contains("tmp")) {
                                PathBean2 item = new PathBean2();
                                item.setDeep(true);
                                item.setCleanPath(file.getAbsolutePath());
                                // Every matched entry records the size of the matched file or
                                // directory.
                                item.setSize(file.isDirectory() ? FileSizeUtils.getTotalSize(file) : file.length());
                                item.setJunkDesc(descriptions[1]);
                                cachePaths.getPaths().add(item);
                                z = true;
                            } else if (str3.contains("temp")) {
                                PathBean2 item = new PathBean2();
                                item.setDeep(true);
                                item.setCleanPath(file.getAbsolutePath());
                                item.setSize(file.isDirectory() ? FileSizeUtils.getTotalSize(file) : file.length());
                                item.setJunkDesc(descriptions[1]);
                                cachePaths.getPaths().add(item);
                                z = true;
                            } else if (str3.contains("log")) {
                                PathBean2 item = new PathBean2();
                                item.setDeep(true);
                                item.setCleanPath(file.getAbsolutePath());
                                item.setSize(file.isDirectory() ? FileSizeUtils.getTotalSize(file) : file.length());
                                item.setJunkDesc(descriptions[2]);
                                cachePaths.getPaths().add(item);
                                z = true;
                            } else if (str3.contains("cache")) {
                                PathBean2 item = new PathBean2();
                                item.setDeep(true);
                                item.setCleanPath(file.getAbsolutePath());
                                item.setSize(file.isDirectory() ? FileSizeUtils.getTotalSize(file) : file.length());
                                item.setJunkDesc(descriptions[0]);
                                cachePaths.getPaths().add(item);
                                z = true;
                            }
                        }
                    } else {
                        z = false;
                    }
                    // The 50 ms pause matches the pacing in resolveDisplayNames; an interrupted
                    // sleep is ignored and the package is still published.
                    if (z) {
                        try {
                            Thread.sleep(50L);
                        } catch (Exception e) {
                            e.getLocalizedMessage();
                        }
                        publishProgress(new PackageCacheBean[]{cachePaths});
                    }
                }
            }
        }
    }

    @Override
    public final void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        this.callback.onCacheJunkSucceed();
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }
    }

    @Override
    public final void onProgressUpdate(PackageCacheBean[] progressArgs) {
        super.onProgressUpdate(progressArgs);
        callback.onCacheJunkEmitOne(progressArgs[0]);
    }
}
