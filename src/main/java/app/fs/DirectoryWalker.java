/*
 * Walks folder trees to a fixed depth, listing each folder through FileLister with a name filter
 * and storing full paths as NameComparator entries. walk builds one PathFilter from a rule map and
 * passes it, with each root path, to walkRecursive. When a file list is given, walkRecursive adds
 * each visited folder's files to it, and it adds every subfolder it descends into to a second
 * list. Depth drops by one per level, so the start depth limits how far below each root the walk
 * reaches. PathFilter decides each name using rules that test equality, prefix, suffix, substring
 * or a regular expression.
 */
package app.fs;

import com.cloud.cleanjunksdk.cache.FileLister;
import com.cloud.cleanjunksdk.cache.FileNameFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import app.constants.EmptyArrays;

import app.junk.NameComparator;

import app.text.CaseConverter;

public abstract class DirectoryWalker {
    public static Random random = new Random(System.currentTimeMillis());
    public static SimpleDateFormat dateFormat = null;
    public static SimpleDateFormat timeFormat = null;
    public static volatile int activeWalks = 0;
    public static String[] deviceFingerprints = {
            "asus/WW_a501cg",
            "Coolpad/Coolpad7620L",
            "motorola/condor",
            "OPPO/1105",
            "OPPO/1107",
            "OPPO/3007",
            "OPPO/A31",
            "OPPO/R2017",
            "OPPO/R6007",
            "OPPO/R7007",
            "OPPO/R831S",
            "samsung/fortuna3g",
            "samsung/fortunave3gxx",
            "samsung/goyawifixx",
            "samsung/kanas3gxx",
            "samsung/ms013g",
            "samsung/serrano",
            "samsung/t03gxx/t03g:4.4.2",
            "Sony/D6503/D6503:5",
            "yulong/Coolpad8720L"
    };
    public static EmptyArrays walkHelper = new EmptyArrays();
    public static AtomicBoolean running = new AtomicBoolean(false);
    public static boolean debugEnabled = false;

    /**
     * Lists rootPath once, adds its files to result when that list is given, then adds each
     * subfolder's full path to allDirs and recurses with depth one lower; either list may be null.
     * Example: depth 1 on /sdcard adds /sdcard/DCIM to allDirs, and the call for it at depth 0
     * returns at once, so only one level is read.
     */
    public static void walkRecursive(ArrayList result, ArrayList allDirs, String rootPath, FileNameFilter filter, int depth) {
        if (depth > 0) {
            FileLister.PartitionedFileList listing = FileLister.listFiles(rootPath, filter);
            // A null listing ends this level without touching either list.
            if (listing != null) {
                FileLister.FileNameList dirs = null;
                FileLister.FileNameList names;
                try {
                    names = listing.files();
                    // Without a result list only the folders are walked.
                    if (names == null || result == null) {
                        names = listing.dirs();
                        if (names != null) {
                            Iterator<String> iterator = names.iterator();
                            // Ends only when next() throws; the catch below handles it.
                            while (true) {
                                if (!iterator.hasNext()) {
                                    names.release();
                                    listing.release();
                                }
                                Object name = iterator.next();
                                String fullPath = PathUtils.withTrailingSeparator(rootPath) + (String) name;
                                if (allDirs != null) {
                                    // Each subfolder is recorded before it is descended into, so a
                                    // parent always comes before its children in allDirs.
                                    allDirs.add(new NameComparator(fullPath));
                                }
                                walkRecursive(result, allDirs, fullPath, filter, depth - 1);
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Any throw from the folder-only loop, including the one that ends it, lands
                    // here; the listing is released and names cleared.
                    listing.release();
                    names = null;
                }
                // With a result list, this folder's files are added first and its subfolders are
                // walked afterwards.
                if (result != null) {
                    release: {
                        try {
                            for (Object file : names) {
                                result.add(new NameComparator(PathUtils.withTrailingSeparator(rootPath)
                                        + (String) file));
                            }
                            // The file list is released once its names have been copied into
                            // result.
                            names.release();
                        } catch (Throwable th) {
                            // If adding files throws, names is kept in dirs so the release after
                            // the labelled block still frees it.
                            dirs = names;
                            break release;
                        }
                        try {
                            // Subfolders are walked as in the folder-only branch, each recorded in
                            // allDirs before the recursive call.
                            dirs = listing.dirs();
                            if (dirs != null) {
                                Iterator<String> iterator = dirs.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        dirs.release();
                                        listing.release();
                                    }
                                    Object dir = iterator.next();
                                    String fullPath = PathUtils.withTrailingSeparator(rootPath) + (String) dir;
                                    if (allDirs != null) {
                                        allDirs.add(new NameComparator(fullPath));
                                    }
                                    walkRecursive(result, allDirs, fullPath, filter, depth - 1);
                                }
                            }
                            if (dirs != null) {
                                dirs.release();
                            }
                            listing.release();
                            return;
                        } catch (Throwable th) {
                        }
                    }
                    if (dirs != null) {
                        dirs.release();
                    }
                    listing.release();
                }
            }
        }
    }

    /**
     * Does nothing unless at least one output list is given and both the rule map and the root
     * list are non-null. Every root is walked in list order with the same filter and startDepth,
     * so results from all roots go into the same two lists.
     */
    public static void walk(ArrayList result, ArrayList allDirs, List rootPaths, HashMap rules, boolean defaultResult, int startDepth) {
        if (result != null || allDirs != null) {
            if (rules == null || rootPaths == null) {
                return;
            }
            PathFilter pathFilter = new PathFilter(rules, defaultResult);
            for (Object rootPath : rootPaths) {
                walkRecursive(result, allDirs, (String) rootPath, pathFilter, startDepth);
            }
        }
    }

    /**
     * Filters names with a rule map whose keys are match strings or a compiled Pattern, and whose
     * Integer values choose the kind of match.
     */
    public static final class PathFilter implements FileNameFilter {
        public HashMap rules;
        public boolean defaultResult;

        public PathFilter(HashMap hashMap, boolean defaultResult) {
            this.rules = hashMap;
            this.defaultResult = defaultResult;
        }

        @Override
        public final boolean accept(String str, boolean z) {
            if (!z) {
                String str2;
                // An empty rule map gives defaultResult for every name, not true.
                if (this.rules.isEmpty()) {
                    return this.defaultResult;
                }
                if (this.rules.entrySet() != null) {
                    Iterator it = this.rules.entrySet().iterator();
                    // The name is lowered once, while each string key is lowered at every
                    // comparison, so keys may be stored in any case.
                    str2 = CaseConverter.toLower(str);
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Values must be Integer, and the key type must suit the kind: String for
                        // 0 to 3, Pattern for 5. A wrong type throws ClassCastException, and any
                        // other value, including 4, matches nothing.
                        int intValue = ((Integer) entry.getValue()).intValue();
                        String str3;
                        if (intValue == 0) {
                            str3 = (String) entry.getKey();
                            if (str2.equalsIgnoreCase(str3)) {
                                return this.defaultResult;
                            }
                        } else if (intValue == 1) {
                            str3 = (String) entry.getKey();
                            if (str2.startsWith(CaseConverter.toLower(str3))) {
                                return this.defaultResult;
                            }
                        } else if (intValue == 2) {
                            str3 = (String) entry.getKey();
                            if (str2.endsWith(CaseConverter.toLower(str3))) {
                                return this.defaultResult;
                            }
                        } else if (intValue == 3) {
                            str3 = (String) entry.getKey();
                            // The length check skips the substring test when the key is longer
                            // than the name; for example, the key cachefiles is never tested
                            // against the name cache.
                            if (str3.length() <= str.length() && str2.contains(CaseConverter.toLower(str3))) {
                                return this.defaultResult;
                            }
                        } else if (intValue == 5 && ((Pattern) entry.getKey()).matcher(str).matches()) {
                            return this.defaultResult;
                        }
                    }
                }
            }
            // Reached when the second argument is true or when no rule matched.
            return true;
        }
    }
}
