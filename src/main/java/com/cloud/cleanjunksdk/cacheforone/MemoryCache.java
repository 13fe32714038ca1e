/*
 * Caches directory listings in a process-wide, access-ordered map of soft references keyed by the
 * normalized path. openCached does one of three things: it bypasses the cache, serves a copy of a
 * cached snapshot, or lists the directory through FileListUtil, stores a copy and returns a
 * filtered result. Each snapshot handed out is a copy because filter() edits its lists in place.
 * lock guards the map, and computeMaxEntries supplies its size limit.
 */
package com.cloud.cleanjunksdk.cacheforone;

import android.app.ActivityManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cloud.cleanjunksdk.cache.FileNameFilter;

import app.install.JunkCleaner;

import app.util.StringLowerUtils;

public abstract class MemoryCache {
	/**
	 * The value -1 means not yet computed, and 0 turns caching off. openCached reads this field
	 * directly, so caching stays off until something sets it positive, for example
	 * computeMaxEntries.
	 */
	public static int maxEntries;
	public static Object lock;
	public static Map<String, SoftReference<CacheSnapshot>> cache;
	public static boolean enabled;

	static {
		maxEntries = -1;
		enabled = false;
		lock = new Object();
		// The third argument true selects access order, so get moves an entry to the end and the
		// eldest entry is the least recently used one.
		cache = new LinkedHashMap(200, 0.75F, true) {
			@Override
			public final boolean removeEldestEntry(Map.Entry e) {
				// This check runs after each new key is put. Once the size reaches the limit, the
				// eldest entry is dropped and its lists are cleared, which leaves callers
				// untouched because only copies leave the map.
				if (size() >= MemoryCache.computeMaxEntries()) {
					SoftReference tmp = (SoftReference) e.getValue();
					if (tmp != null) {
						MemoryCache.CacheSnapshot cs = (MemoryCache.CacheSnapshot) tmp
								.get();
						if (cs != null) {
							cs.release();
						}
					}
					return true;
				}
				return false;
			}
		};
	}

	// Sizes the cache from the heap still available to the app.
	public static int computeMaxEntries() {
		if ((maxEntries == -1) && (JunkCleaner.getAppContext() != null)) {
			int max = ((ActivityManager) JunkCleaner.getAppContext()
					.getSystemService("activity")).getMemoryClass();
			// getMemoryClass is in megabytes and totalMemory in bytes, so the sum is done in MB.
			// For example, a 64 MB class with 40 MB allocated leaves 24, giving (24 - 3) * 20 =
			// 420 entries. Less than 8 MB free gives 0, the cap is 500, and the result is kept
			// after the first computation.
			long memUsed = Runtime.getRuntime().totalMemory();
			int freeEstimate = max - (int) (memUsed / 1024L / 1024L);
			if (freeEstimate < 8) {
				maxEntries = 0;
			} else {
				freeEstimate -= 3;
				maxEntries = (freeEstimate * 20);
				if (maxEntries > 500) {
					maxEntries = 500;
				}
			}
		}
		return maxEntries;
	}

	public static FileListUtil.SplitNameSequence open(String dir) {
		return openCached(dir, null);
	}

	public static FileListUtil.SplitNameSequence openCached(String dir,
			FileNameFilter filter) {
		if ((!enabled) || (maxEntries <= 0)) {
			return FileListUtil.listDirectory(dir, filter);
		}
		// A trailing separator makes "/a/b" and "/a/b/" share one key; a null or empty dir becomes
		// the root separator.
		if (dir == null || dir.length() <= 0)
			dir = File.separator;
		else {
			if (dir.charAt(dir.length() - 1) != File.separatorChar) {
				dir = dir + File.separatorChar;
			}
		}
		String key = StringLowerUtils.toLowerCase(dir);
		CacheSnapshot ret = null;
		SoftReference<CacheSnapshot> reference;
		CacheSnapshot cached;
		synchronized (lock) {
			// A missing key, a null reference, or a reference cleared by the garbage collector all
			// count as a miss. On a hit the lists are copied under the lock so the caller's filter
			// cannot change the cached entry.
			if ((cache.containsKey(key)) &&
					((reference = cache.get(key)) != null) &&
					((cached = reference.get()) != null))
				ret = new CacheSnapshot(cached);
		}

		// The disk is listed outside the lock, so two threads missing the same key may both list
		// it, and the later put wins.
		if (ret == null) {
			FileListUtil.SplitNameSequence listing = FileListUtil.listDirectory(dir, null);
			if (listing == null)
				return null;
			// Listings over 500 names are never cached. Without a filter they are returned as
			// FileListUtil produced them; with a filter they are first copied into a throwaway
			// snapshot.
			if (listing.size2() > 500) {
				if (filter == null)
					return listing;
				CacheSnapshot large = new CacheSnapshot();
				large.addAll(listing);
				listing.release();
				return large.filter(dir, filter);
			}
			ret = new CacheSnapshot();
			ret.addAll(listing);
			listing.release();
			synchronized (lock) {
				cache.put(key,
						new SoftReference<>(new CacheSnapshot(ret)));
			}
		}

		return ret.filter(dir, filter);
	}


	/**
	 * Presents directory names followed by file names as one sequence. For example, dirs [a, b]
	 * and files [c] give size2 3 and get(2) = c.
	 */
	public static class TwoPartList
			implements FileListUtil.NameSequence {
		public List<String> dirNames = null;
		public List<String> fileNames = null;

		public TwoPartList() {
			this.dirNames = new ArrayList();
			this.fileNames = new ArrayList();
		}

		@Override
		public final int size2() {
			return this.dirNames.size() + this.fileNames.size();
		}

		@Override
		public final String get(int index) {
			String ret;
			if (this.dirNames.size() > index) {
				ret = this.dirNames.get(index);
			} else {
				ret = this.fileNames.get(index
						- this.dirNames.size());
			}
			return ret;
		}

		@Override
		public Iterator<String> iterator() {
			return new Iterator<String>() {
				public int i = 0;

				@Override
				public boolean hasNext() {
					return this.i < MemoryCache.TwoPartList.this.size2();
				}

				@Override
				public String next() {
					return MemoryCache.TwoPartList.this.get(this.i++);
				}

				@Override
				public void remove() {
				}
			};
		}

		@Override
		public void release() {
			this.dirNames = null;
			this.fileNames = null;
		}

		public TwoPartList(TwoPartList toCopy) {
			this.dirNames = new ArrayList(toCopy.dirNames);
			this.fileNames = new ArrayList(toCopy.fileNames);
		}

		/**
		 * The given lists are used as they are, not copied, and null stands for an empty half.
		 */
		public TwoPartList(List<String> dirs, List<String> files) {
			if (dirs != null)
				this.dirNames = dirs;
			else {
				this.dirNames = new ArrayList();
			}
			if (files != null)
				this.fileNames = files;
			else
				this.fileNames = new ArrayList();
		}
	}

	public static final class CacheSnapshot extends MemoryCache.TwoPartList
			implements FileListUtil.SplitNameSequence {
		public CacheSnapshot() {
		}

		public CacheSnapshot(CacheSnapshot ad) {
			super(ad);
		}

		/**
		 * Rejected names are collected first and removed afterwards, because removing while
		 * iterating would throw ConcurrentModificationException. Files are tested with isDirectory
		 * false and directories with true.
		 */
		public final CacheSnapshot filter(String dir,
				FileNameFilter filter) {
			if (filter == null) {
				return this;
			}
			List<String> rejected = new ArrayList<>();
			for (String name : this.fileNames) {
				if (!filter.accept(name, false)) {
					rejected.add(name);
				}
			}

			if (!rejected.isEmpty()) {
				this.fileNames.removeAll(rejected);
			}
			rejected.clear();

			for (String name : this.dirNames) {
				if (!filter.accept(name, true)) {
					rejected.add(name);
				}
			}

			if (!rejected.isEmpty()) {
				this.dirNames.removeAll(rejected);
			}
			return this;
		}

		@Override
		public final FileListUtil.NameSequence files() {
			List fileNames = this.fileNames;
			return new MemoryCache.TwoPartList(null, fileNames);
		}

		@Override
		public final FileListUtil.NameSequence dirs() {
			List dirNames = this.dirNames;
			return new MemoryCache.TwoPartList(dirNames, null);
		}

		@Override
		public final void release() {
			// Clearing before nulling also empties any view returned by files() or dirs(), since
			// those views share these lists.
			this.dirNames.clear();
			this.dirNames = null;
			this.fileNames.clear();
			this.fileNames = null;
		}

		public final void addAll(FileListUtil.SplitNameSequence listing) {
			FileListUtil.NameSequence files = listing.files();
			FileListUtil.NameSequence dirs = listing.dirs();
			if (files != null) {
				Iterator<String> iterator = files.iterator();
				while (iterator.hasNext()) {
					addName(iterator.next(), false);
				}
				files.release();
			}
			if (dirs != null) {
				Iterator<String> iterator = dirs.iterator();
				while (iterator.hasNext()) {
					addName(iterator.next(), true);
				}
				dirs.release();
			}
		}

		public final void addName(String name, boolean isDirectory) {
			if (!isDirectory) {
				this.fileNames.add(name);
				return;
			}
			this.dirNames.add(name);
		}
	}
}
