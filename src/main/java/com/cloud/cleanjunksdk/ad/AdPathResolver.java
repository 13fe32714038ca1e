/*
 * Turns "+"-separated path keys into folder paths relative to a storage root by going down the
 * folder tree one key part per level. At each level collectPaths lists the subfolders of the
 * current folder under every storage root. It maps each accumulated key, built with
 * PathKeyEncoder.encode of the folder name, to that folder's relative path. The key map and the
 * set of listed folders sit behind soft references, so the GC may drop them, and resolvePath
 * rebuilds them together when that happens. One shared instance serves all callers.
 */
package com.cloud.cleanjunksdk.ad;

import android.os.Environment;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.cache.EntryCache;
import com.cloud.cleanjunksdk.cache.FileLister;
import com.cloud.cleanjunksdk.cache.StorageList;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class AdPathResolver {

	/**
	 * Created when the class loads, so the storage roots are read once, at that point.
	 */
	private static AdPathResolver INSTANCE = new AdPathResolver();

	private SoftReference<HashMap<String, String>> pathCache = null;

	private SoftReference<HashSet<String>> checkedCache = null;
    
	ArrayList<String> storageRoots = null;

	public static AdPathResolver getInstance() {
		return INSTANCE;
	}

	public AdPathResolver() {
		pathCache = new SoftReference<HashMap<String, String>>(
				new HashMap<String, String>());
		checkedCache = new SoftReference<HashSet<String>>(
				new HashSet<String>());
        
		storageRoots = new StorageList().getStoragePaths();
		// When the list is empty, primary external storage is used if it is mounted; otherwise the
		// field keeps what getStoragePaths returned, null or empty.
		if (storageRoots == null || storageRoots.isEmpty()) {
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return;
			} else {
				storageRoots = new ArrayList<String>();
				storageRoots.add(Environment.getExternalStorageDirectory().getPath());
			}
		}
	}

	/**
	 * Lists each parent at most once per checked set, and maps baseKey to the parent itself. For
	 * example, with root "/sdcard", parent "/" and subfolder "Foo", the key encode("Foo") maps to
	 * "/Foo".
	 */
	private HashMap<String, String> collectPaths(
			String parentPath,
			String baseKey,
			HashMap<String, String> subPaths,
			HashSet<String> checked) {
		// The map and set are shared by all callers, so they change only under this lock; listing
		// the folders runs outside it.
		synchronized(this) {
			if (checked.contains(parentPath)) return subPaths;
			checked.add(parentPath);
			subPaths.put(baseKey, parentPath);
		}
		for (String storage : this.storageRoots) {
			String fullPath = storage + parentPath;
	    	FileLister.PartitionedFileList subdirs = EntryCache.lookup(fullPath);
			if (subdirs != null) {
				FileLister.FileNameList items = subdirs.dirs();
				// Every lookup result and its name list are released after use, including when
				// there are no subfolders.
				if (items == null) {
					subdirs.release();
					continue;
				}
				int count = items.size2();
				File file = null;
				for (int i =0 ; i < count;++i) {
					file = new File(fullPath,items.get(i));
					String rawPath = file.getAbsolutePath();
					String key = baseKey;
					if (key.length() > 0) key += "+";
					key += PathKeyEncoder.encode(file.getName());
					String path = rawPath.substring(storage.length(), rawPath.length());
					synchronized(this) {
						// The same folder on two roots gives the same key and the same relative
						// path, so the later write changes nothing.
						subPaths.put(key, path);
					}
				}
				items.release();
				subdirs.release();
			}
		}

		return subPaths;
	}

	public final String resolvePath(String keyPath) {
		if (keyPath == null || keyPath.trim().length() == 0) return null;
		if (this.storageRoots == null) return null;
		// Both caches are recreated together; if only the map were dropped, folders still marked
		// as listed would never be listed again and their keys would be missing.
		if (this.pathCache.get() == null || this.checkedCache.get() == null) {
			this.pathCache = new SoftReference<HashMap<String, String>>(
					new HashMap<String, String>());
			this.checkedCache = new SoftReference<HashSet<String>>(
					new HashSet<String>());
		}
        
		HashMap<String, String> pathCached = this.pathCache.get();
		HashSet<String> checkedCached = this.checkedCache.get();
		// If the GC cleared a reference just after it was created, these local collections serve
		// this call only and are not cached.
		if (pathCached == null) {
			pathCached = new HashMap<String, String>();
		}
		if (checkedCached == null) {
			checkedCached = new HashSet<String>();
		}
		String hintPath = "";
		synchronized(this) {
			hintPath = pathCached.get(keyPath);
			if (!TextUtils.isEmpty(hintPath))
				return hintPath;
		}
        
		// For example, "A+B" first lists "/" and looks up "A", then lists A's folder under base
		// key "A" and looks up "A+B".
		String[] keyParts = keyPath.split("\\+");
		String parentPath = "/";
		String baseKey = "";
		String key = "";
		String resolved = "";
		int max = keyParts.length - 1;
		HashMap<String, String> subPathsFiltered;
		for (int i = 0; i <= max; ++i) {
			if (TextUtils.isEmpty(keyParts[i])) continue;
			if (i == 0) {
				key = keyParts[i];
			} else {
				key += "+" + keyParts[i];
			}
			subPathsFiltered = this.collectPaths(parentPath, baseKey, pathCached, checkedCached);
			resolved = subPathsFiltered.get(key);
			// A missing folder at any level makes the whole key unresolvable.
			if (TextUtils.isEmpty(resolved)) {
				// no _desired_ folder key exists in this partition
				return null;
			}
			if (i == max) break;
			parentPath = resolved;
			baseKey = key;
		}
		if (!TextUtils.isEmpty(resolved)) {
			return resolved;
		}
		// Reached only when every key part is empty, in which case "/" is returned.
		return parentPath;
	}

}
