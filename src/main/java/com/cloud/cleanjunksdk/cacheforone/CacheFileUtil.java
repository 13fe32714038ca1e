/*
 * Provides the same indexing helpers as CacheIndexer, but digests come from HashUtils.md5Signature
 * and listings from MemoryCache.open, which may answer from its in-memory snapshots instead of the
 * disk. Each index builder creates one MD5 MessageDigest and reuses it for every signature. Map
 * values are the root or path joined to the subdirectory name with "/". Exceptions are printed,
 * and whatever was built so far is returned.
 */
package com.cloud.cleanjunksdk.cacheforone;

import android.os.Environment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import com.cloud.cleanjunksdk.cache.StorageList;
import app.util.HashUtils;

public abstract class CacheFileUtil
{
  public static HashMap buildDigestIndex()
  {
    MessageDigest digest = HashUtils.createMd5Digest();
    HashMap map = new HashMap();
    ArrayList roots = storageRoots();
    if (roots == null) {
      return map;
    }
    for (int i = 0; i < roots.size(); i++) {
      try
      {
        String root = (String)roots.get(i);
        FileListUtil.SplitNameSequence entries = MemoryCache.open(root);
        if (entries != null)
        {
          FileListUtil.NameSequence dirs = entries.dirs();
          if (dirs == null)
          {
            entries.release();
          }
          else
          {
            int count = dirs.size2();
            for (int j = 0; j < count; j++) {
              map.put(HashUtils.md5Signature(digest, dirs.get(j)), root + "/" + dirs.get(j));
            }
            // Returning here ends the scan at the first root with any subdirectories, so later
            // roots matter only when earlier ones yield none or fail.
            if (count != 0) {
              return map;
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return map;
  }
  
  public static HashMap buildIndexFor(String path)
  {
    MessageDigest digest = HashUtils.createMd5Digest();
    HashMap map = new HashMap();
    try
    {
      FileListUtil.SplitNameSequence entries = MemoryCache.open(path);
      if (entries == null) {
        return map;
      }
      FileListUtil.NameSequence dirs = entries.dirs();
      if (dirs == null)
      {
        entries.release();
        return map;
      }
      int count = dirs.size2();
      for (int j = 0; j < count; j++) {
        // Every subdirectory of path is indexed, and a repeated signature replaces the earlier
        // path.
        map.put(HashUtils.md5Signature(digest, dirs.get(j)), path + "/" + dirs.get(j));
      }
      return map;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return map;
    }
  }
  
  public static ArrayList listDirectory(String path)
  {
    ArrayList list = new ArrayList();
    try
    {
      FileListUtil.SplitNameSequence entries = MemoryCache.open(path);
      if (entries == null) {
        return list;
      }
      FileListUtil.NameSequence dirs = entries.dirs();
      if (dirs == null)
      {
        entries.release();
        return list;
      }
      int count = dirs.size2();
      for (int j = 0; j < count; j++) {
        // Bare names are added, not joined paths.
        list.add(dirs.get(j));
      }
      return list;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return list;
    }
  }
  
  public static ArrayList storageRoots()
  {
    ArrayList list = new StorageList().getStoragePaths();
    // The code falls back to the external storage path only when StorageList gives nothing and the
    // state is "mounted". Otherwise the null or empty list is returned unchanged.
    if ((list == null) || (list.isEmpty()))
    {
      if (!Environment.getExternalStorageState().equals("mounted")) {
        return list;
      }
      list = new ArrayList();
      list.add(Environment.getExternalStorageDirectory().getPath());
    }
    return list;
  }
}
