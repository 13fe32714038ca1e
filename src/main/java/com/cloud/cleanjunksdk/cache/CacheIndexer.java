/*
 * Builds maps from Md5Util.digestWithSalt of each subdirectory name to that subdirectory's full
 * path, and lists of bare subdirectory names, from listings returned by EntryCache.lookup. Each
 * index builder makes one MessageDigest and reuses it for every name it hashes. Exceptions are
 * printed and swallowed, so a failure gives a partial or empty result instead of an error.
 */
package com.cloud.cleanjunksdk.cache;

import android.os.Environment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public final class CacheIndexer {
	public static HashMap<String, String> buildDigestIndex() {
		MessageDigest digest = Md5Util.newMd5Digest();
		HashMap target = new HashMap();
		ArrayList<String> roots = storageRoots();
		if (roots == null) {
			return target;
		}
		// The loop stops after the first root that yields any subdirectory. For example, with
		// roots [A, B] where A holds x and y, only A/x and A/y are indexed and B is never read.
		for (int idx = 0; idx < roots.size(); idx++) {
			try {
				String root = roots.get(idx);
				FileLister.PartitionedFileList entries = EntryCache
						.lookup(root);
				if (entries != null) {
					FileLister.FileNameList dirs = entries.dirs();

					if (dirs == null) {
						entries.release();
						continue;
					}
					int count = dirs.size2();
					for (int j = 0; j < count; j++) {
						target.put(
								Md5Util.digestWithSalt(digest,
										dirs.get(j)),
								root + "/" +
								       dirs.get(j));
					}
					if (count != 0) {
						break;
					}
				}
			} catch (Exception e) {
				// A failing root is printed and the next root is tried.
				e.printStackTrace();
			}
		}

		return target;
	}

	public static ArrayList<String> listDirectory(String dir) {
		ArrayList ret = new ArrayList();
		try {
			FileLister.PartitionedFileList file = EntryCache.lookup(dir);

			if (file == null) {
				return ret;
			}
			FileLister.FileNameList names = file.dirs();

			if (names == null) {
				file.release();
				return ret;
			}
			int i = 0;
			for (int count = names.size2(); i < count; i++) {
				ret.add(names.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static ArrayList<String> storageRoots() {
		ArrayList ret = new StorageList().getStoragePaths();

		// The code falls back to the external storage directory only when its state is "mounted".
		// Otherwise the null or empty list is returned unchanged, so callers must check for null.
		if ((ret == null) || (ret.isEmpty()))
		{
			if (Environment.getExternalStorageState().equals("mounted"))
			{
				ret = new ArrayList();
				ret.add(Environment.getExternalStorageDirectory()
						.getPath());
			}
		}

		return ret;
	}

	public static HashMap<String, String> buildIndexFor(String dir) {
		MessageDigest digest = Md5Util.newMd5Digest();
		HashMap target = new HashMap();
		try {
			FileLister.PartitionedFileList file = EntryCache.lookup(dir);
			if (file == null) {
				return target;
			}

			FileLister.FileNameList names = file.dirs();

			if (names == null) {
				file.release();
				return target;
			}
			int i = 0;
			// Every subdirectory of dir is indexed, and a repeated digest overwrites the earlier
			// path.
			for (int count = names.size2(); i < count; i++) {
				target.put(
						Md5Util.digestWithSalt(digest,
								names.get(i)),
						dir + "/" + names.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return target;
	}
}
