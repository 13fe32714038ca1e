/*
 * Lists a directory's entries through FileLister and, when caching is on, keeps a soft-referenced
 * copy per directory in a size-bounded map. A lookup makes the path end in a separator and returns
 * a fresh copy of the cached PathChangeSet if the soft reference still holds. Otherwise it lists
 * the directory, copies the result into a PathChangeSet and caches a separate copy. Lookups test
 * the cacheLimit field directly, so computeMaxEntries must run before the cache takes effect;
 * until then every lookup goes straight to FileLister. All map access holds the shared lock.
 */
package com.cloud.cleanjunksdk.cache;

import android.app.ActivityManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.install.JunkCleaner;

public final class EntryCache {
    // Access-ordered LRU map; evicted entries are released
    private static Map<String, SoftReference<PathChangeSet>> cache = new LinkedHashMap<String, SoftReference<PathChangeSet>>(200, 0.75f, true) {
        @Override
        public final boolean removeEldestEntry(Map.Entry<String, SoftReference<PathChangeSet>> entry) {
            // This runs after the insertion, so the map keeps at most limit minus one entries,
            // e.g. 499 for a limit of 500; with a limit of 0 or -1 every put evicts the eldest
            // entry.
            if (size() < EntryCache.computeMaxEntries()) {
                return false;
            }
            PathChangeSet pathChangeSet = null;
            SoftReference<PathChangeSet> value = entry.getValue();
            if (value != null) {
                pathChangeSet = value.get();
            }
            // The soft reference may already have been cleared; only a set that is still live is
            // released.
            if (pathChangeSet != null) {
                pathChangeSet.release();
            }
            return true;
        }
    };
    /**
     * -1 means not yet computed; 0 means caching is off.
     */
    private static int cacheLimit = -1;
    private static boolean enabled = false;
    private static Object lock = new Object();

    public static FileLister.PartitionedFileList lookup(String str) {
        return lookupEntry(str, null);
    }

    private static FileLister.PartitionedFileList lookupEntry(String str, FileNameFilter fileNameFilter) {
        // Caching disabled or not sized: every call lists the directory directly.
        if (!enabled || cacheLimit <= 0) {
            return FileLister.listFiles(str, null);
        }
        // Example: "/sdcard" becomes "/sdcard/", so both spellings share one key; null or empty
        // maps to the root separator.
        if (str == null || str.length() <= 0) {
            str = File.separator;
        } else if (str.charAt(str.length() - 1) != File.separatorChar) {
            StringBuilder builder = new StringBuilder();
            builder.append(str);
            builder.append(File.separatorChar);
            str = builder.toString();
        }
        String cacheKey = PathUtil.normalize(str);
        PathChangeSet pathChangeSet = null;
        synchronized (lock) {
            // The caller gets a copy, so its filter or release cannot empty the cached entry.
            if (cache.containsKey(cacheKey)) {
                SoftReference softReference = cache.get(cacheKey);
                if (softReference != null) {
                    PathChangeSet cachedSet = (PathChangeSet) softReference.get();
                    if (cachedSet != null) {
                        pathChangeSet = new PathChangeSet(cachedSet);
                    }
                }
            }
        }
        if (pathChangeSet == null) {
            FileLister.PartitionedFileList listFiles = FileLister.listFiles(str, null);
            if (listFiles == null) {
                return null;
            }
            // Listings with more than 500 entries are returned as they are and never cached.
            if (listFiles.size2() > 500) {
                return listFiles;
            }
            // The set returned and the copy stored in the map are separate, so releasing either
            // leaves the other intact.
            PathChangeSet newSet = new PathChangeSet();
            newSet.copyFrom(listFiles);
            listFiles.release();
            synchronized (lock) {
                cache.put(cacheKey, new SoftReference(new PathChangeSet(newSet)));
            }
            pathChangeSet = newSet;
        }
        // With a null filter the set comes back unchanged.
        return pathChangeSet.filter(str, null);
    }

    // Cache capacity derived from the free part of the app's memory class (MB)
    public static int computeMaxEntries() {
        // Computed once, and only when an app context exists; otherwise -1 is returned. Example: a
        // 64 MB memory class with 20 MB already allocated leaves 44, giving 20 × 41 = 820, capped
        // at 500; a margin of 10 gives 140; a margin below 8 turns caching off.
        if (cacheLimit == -1 && JunkCleaner.getAppContext() != null) {
            int max = ((ActivityManager) JunkCleaner.getAppContext().getSystemService("activity")).getMemoryClass()
                    - ((int) (Runtime.getRuntime().totalMemory() / 1024 / 1024));
            if (max < 8) {
                cacheLimit = 0;
            } else {
                cacheLimit = 20 * (max - 3);
                if (cacheLimit > 500) {
                    cacheLimit = 500;
                }
            }
        }
        return cacheLimit;
    }

    /**
     * A listing split into files (firstPaths) and directories (secondPaths); dirs() and files()
     * wrap these same lists without copying them.
     */
    public static final class PathChangeSet extends PathList implements FileLister.PartitionedFileList {
        public PathChangeSet() {
        }

        public PathChangeSet(PathChangeSet pathChangeSet) {
            super(pathChangeSet);
        }

        @Override
        public final FileLister.FileNameList dirs() {
            return new PathList(null, this.secondPaths);
        }

        @Override
        public final FileLister.FileNameList files() {
            return new PathList(this.firstPaths, null);
        }

        /**
         * Directories go into secondPaths and files into firstPaths, after which the source's two
         * lists are released.
         */
        public final void copyFrom(FileLister.PartitionedFileList partitionedFileList) {
            FileLister.FileNameList dirs = partitionedFileList.dirs();
            FileLister.FileNameList files = partitionedFileList.files();
            if (dirs != null) {
                Iterator it = dirs.iterator();
                while (it.hasNext()) {
                    addPath((String) it.next(), false);
                }
                dirs.release();
            }
            if (files != null) {
                Iterator fileIterator = files.iterator();
                while (fileIterator.hasNext()) {
                    addPath((String) fileIterator.next(), true);
                }
                files.release();
            }
        }

        /**
         * true stores a file path, false a directory path.
         */
        private void addPath(String str, boolean containsKey) {
            if (!containsKey) {
                this.secondPaths.add(str);
            } else {
                this.firstPaths.add(str);
            }
        }

        /**
         * Rejected entries are removed in place. They are gathered first and removed after
         * iterating, so no list changes under its iterator, and removeAll drops every equal copy
         * of a rejected string.
         */
        public final PathChangeSet filter(String str, FileNameFilter fileNameFilter) {
            if (fileNameFilter == null) {
                return this;
            }
            List arrayList = new ArrayList();
            Iterator it = this.secondPaths.iterator();
            while (it.hasNext()) {
                String path = (String) it.next();
                if (!fileNameFilter.accept(path, false)) {
                    arrayList.add(path);
                }
            }
            if (!arrayList.isEmpty()) {
                this.secondPaths.removeAll(arrayList);
            }
            arrayList.clear();
            it = this.firstPaths.iterator();
            while (it.hasNext()) {
                String path = (String) it.next();
                if (!fileNameFilter.accept(path, true)) {
                    arrayList.add(path);
                }
            }
            if (!arrayList.isEmpty()) {
                this.firstPaths.removeAll(arrayList);
            }
            return this;
        }

        /**
         * Clearing before nulling also empties any dirs() or files() view that shares these lists;
         * the set cannot be used afterwards.
         */
        @Override
        public final void release() {
            this.firstPaths.clear();
            this.firstPaths = null;
            this.secondPaths.clear();
            this.secondPaths = null;
        }
    }

    /**
     * Two ordered path lists read as one sequence: firstPaths, then secondPaths.
     */
    public static class PathList implements FileLister.FileNameList {
        public List<String> firstPaths = null;
        public List<String> secondPaths = null;

        public PathList() {
            this.firstPaths = new ArrayList();
            this.secondPaths = new ArrayList();
        }

        /**
         * Both lists are copied shallowly, so the new object shares no list with the source.
         */
        public PathList(PathList pathList) {
            this.firstPaths = new ArrayList(pathList.firstPaths);
            this.secondPaths = new ArrayList(pathList.secondPaths);
        }

        /**
         * The given lists are kept by reference; a null argument becomes a new empty list.
         */
        public PathList(List<String> first, List<String> second) {
            if (first != null) {
                this.firstPaths = first;
            } else {
                this.firstPaths = new ArrayList();
            }
            if (second != null) {
                this.secondPaths = second;
            } else {
                this.secondPaths = new ArrayList();
            }
        }

        @Override
        public final int size2() {
            return this.firstPaths.size() + this.secondPaths.size();
        }

        /**
         * Example: with 3 first paths and 2 second paths, get(4) returns secondPaths.get(1); an
         * index of size2() or more throws from the second list.
         */
        @Override
        public final String get(int i) {
            if (this.firstPaths.size() > i) {
                return this.firstPaths.get(i);
            }
            return this.secondPaths.get(i - this.firstPaths.size());
        }

        @Override
        public Iterator<String> iterator() {
            return new Iterator<String>() {
                private int index = 0;

                @Override
                public final boolean hasNext() {
                    // The size is reread on every call, so the iterator follows lists that change
                    // between calls.
                    return this.index < PathList.this.size2();
                }

                @Override
                public final String next() {
                    PathList pathList = PathList.this;
                    int i = this.index;
                    this.index = i + 1;
                    return pathList.get(i);
                }

                @Override
                public final void remove() {
                }
            };
        }

        /**
         * This only drops the references, unlike PathChangeSet.release, so lists shared with
         * another object keep their contents.
         */
        @Override
        public void release() {
            this.firstPaths = null;
            this.secondPaths = null;
        }
    }
}
