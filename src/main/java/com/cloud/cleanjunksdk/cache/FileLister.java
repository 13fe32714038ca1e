/*
 * Lists a directory's names through java.io.File and wraps them in name lists that can be split
 * into subdirectories and plain files. listFiles returns null when File.list does; otherwise it
 * returns a FilteredFileList. That list classifies names with File.isDirectory on demand through
 * dirs() and files() and hands each half to the caller once. Every list type has a release() that
 * drops its backing array, after which size2 fails and no split can be built.
 */
package com.cloud.cleanjunksdk.cache;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FileLister {
  private static final String TAG = "l";
  
  public static PartitionedFileList listFiles(final String path, final FileNameFilter filter) {
    String[] names;
    if (filter == null) {
      names = new File(path).list();
      if (names == null) {
        return null;
      }
      return new FilteredFileList(path, names);
    }
    // With a filter, each name is passed to FileNameFilter.accept together with a fresh
    // isDirectory check, so only accepted names reach the list. FilteredFileList does not filter
    // again.
    names = new File(path).list(new FilenameFilter()
      {
        @Override
        public final boolean accept(File dir, String name)
        {
          dir.getPath();
          return filter.accept(name, new File(dir, name).isDirectory());
        }
      });
    if (names == null) {
      return null;
    }
    return new FilteredFileList(path, names);
  }
  
  @Deprecated
  public static File[] listFileArray(String path)
  {
    // Returns null when path is null or the directory cannot be listed. Otherwise it returns one
    // File per name, each built from path and that name.
    File[] files = null;
    FileNameList list = listFiles(path, null);
    if (path != null && list != null)
    {
      try
      {
        int count = list.size2();
        files = new File[count];
        for (int i = 0; i < count; i++) {
          files[i] = new File(path, list.get(i));
        }
      }
      catch (Throwable t)
      {
        // The listing is released before the rethrow, so the name array is dropped even when
        // building the array fails; the normal path releases it below.
        list.release();
        throw t;
      }
    }
    if (list != null) {
      list.release();
    }
    return files;
  }
  
  public static String[] copyPrefix(String[] items, int length)
  {
    // Arrays.copyOf pads with nulls when length exceeds the array, and the assert against that
    // runs only with assertions enabled. loadLists passes the full length, so there the call is a
    // plain copy.
    assert items.length >= length;
    return Arrays.copyOf(items, length);
  }
  
  public static abstract interface FileNameList
    extends Iterable<String>
  {
    public abstract String get(int index);
    
    public abstract void release();
    
    public abstract int size2();
  }
  
  public static abstract interface PartitionedFileList
    extends FileLister.FileNameList
  {
    public abstract FileLister.FileNameList dirs();
    
    public abstract FileLister.FileNameList files();
  }
  
  public static class StringArrayList
    implements FileLister.FileNameList
  {
    /**
     * release() nulls this array, after which get and size2 throw NullPointerException.
     */
    protected String[] items;
    
    public StringArrayList(String[] items)
    {
      this.items = items;
    }
    
    @Override
    public final String get(int index)
    {
      return this.items[index];
    }
    
    @Override
    public Iterator<String> iterator()
    {
      // The iterator captures the array reference when it is created, so a later release() does
      // not stop a running iteration. remove() does nothing, and next() past the end throws
      // ArrayIndexOutOfBoundsException.
      final String[] names = this.items;
      return new Iterator<String>()
      {
        private int index = 0;
        
        @Override
        public final boolean hasNext()
        {
          return this.index < names.length;
        }
        
        @Override
        public final String next()
        {
          return names[this.index++];
        }
        
        @Override
        public final void remove() {}
      };
    }
    
    @Override
    public void release()
    {
      this.items = null;
    }
    
    @Override
    public final int size2()
    {
      return this.items.length;
    }
  }
  
  public static final class FilteredFileList
    extends FileLister.StringArrayList
    implements FileLister.PartitionedFileList
  {
    /**
     * Both halves are built together on the first dirs() or files() call and cleared as each is
     * handed out. A null field therefore means either not yet built or already taken.
     */
    private FileLister.FixedStringArray fileList = null;
    private FileLister.FixedStringArray dirList = null;
    private String path;
    
    public FilteredFileList(String path, String[] names)
    {
      super(names);
      this.path = path;
      TextUtils.isEmpty(path);
    }
    
    // Splits the names into files and directories, reusing whichever half is already known.
    private void loadLists()
    {
      FileLister.FixedStringArray dirs = this.dirList;
      if (dirs == null)
      {
        FileLister.FixedStringArray files = this.fileList;
        if (files == null)
        {
          String[] names = this.items;
          if (names == null) {
            return;
          }
          List<String> fileNames = new ArrayList<>();
          List<String> dirNames = new ArrayList<>();
          for (String name : names)
          {
            if (new File(this.path, name).isDirectory()) {
              dirNames.add(name);
            } else {
              fileNames.add(name);
            }
          }
          this.fileList = new FileLister.FixedStringArray(fileNames.toArray(new String[fileNames.size()]));
          this.dirList = new FileLister.FixedStringArray(dirNames.toArray(new String[dirNames.size()]));
          return;
        }
        String[] names = this.items;
        if (names == null) {
          return;
        }
        // Directories are derived as the names missing from the known file list, with containsName
        // scanning linearly for each name. For example, names [a, b, c] with files [b] give
        // directories [a, c] without touching the disk.
        String[] knownFiles = files.items;
        if ((knownFiles != null) && (knownFiles.length != 0))
        {
          List<String> dirNames = new ArrayList<>();
          for (String name : names)
          {
            if (!containsName(this.fileList.items, name)) {
              dirNames.add(name);
            }
          }
          this.dirList = new FileLister.FixedStringArray(dirNames.toArray(new String[dirNames.size()]));
          return;
        }
        // An empty file list means every name is a directory, so the whole array is copied.
        this.dirList = new FileLister.FixedStringArray(copyPrefix(names, names.length));
        return;
      }
      if (this.fileList == null)
      {
        String[] names = this.items;
        if (names == null) {
          return;
        }
        // This mirrors the branch above: files are the names absent from the directory list, and
        // an empty directory list makes every name a file.
        String[] knownDirs = dirs.items;
        if ((knownDirs != null) && (knownDirs.length != 0))
        {
          List<String> fileNames = new ArrayList<>();
          for (String name : names)
          {
            if (!containsName(this.dirList.items, name)) {
              fileNames.add(name);
            }
          }
          this.fileList = new FileLister.FixedStringArray(fileNames.toArray(new String[fileNames.size()]));
        }
        else
        {
          this.fileList = new FileLister.FixedStringArray(copyPrefix(names, names.length));
        }
      }
    }
    
    @Override
    public final FileLister.FileNameList dirs()
    {
      // Ownership passes to the caller: the stored list is cleared before it is returned. A second
      // call rebuilds it, either as the complement of a files() list not yet taken or, once both
      // halves were taken, by checking the disk again.
      FileLister.FixedStringArray list = this.dirList;
      if (list != null)
      {
        this.dirList = null;
        return list;
      }
      // After release() the names are gone, loadLists builds nothing, and this method returns
      // null.
      loadLists();
      FileLister.FixedStringArray result = null;
      list = this.dirList;
      if (list != null)
      {
        this.dirList = null;
        result = list;
      }
      return result;
    }
    
    @Override
    public final FileLister.FileNameList files()
    {
      FileLister.FixedStringArray list = this.fileList;
      if (list != null)
      {
        this.fileList = null;
        return list;
      }
      loadLists();
      FileLister.FixedStringArray result = null;
      list = this.fileList;
      if (list != null)
      {
        this.fileList = null;
        result = list;
      }
      return result;
    }
    
    @Override
    public final void release()
    {
      // Only halves still held here are released; lists already handed out by dirs() or files()
      // are left to their callers.
      if (this.dirList != null)
      {
        this.dirList.release();
        this.dirList = null;
      }
      if (this.fileList != null)
      {
        this.fileList.release();
        this.fileList = null;
      }
      super.release();
    }
    
    private static boolean containsName(String[] names, String name)
    {
      assert names != null && name != null;
      for (String candidate : names)
      {
        if (candidate.equals(name)) {
          return true;
        }
      }
      return false;
    }
  }
  
  public static final class FixedStringArray
    implements FileLister.FileNameList
  {
    protected String[] items;
    
    public FixedStringArray(String[] items)
    {
      this.items = items;
    }
    
    @Override
    public final String get(int index)
    {
      return this.items[index];
    }
    
    @Override
    public final Iterator<String> iterator()
    {
      final String[] names = this.items;
      return new Iterator<String>()
      {
        private int index = 0;
        
        @Override
        public final boolean hasNext()
        {
          return this.index < names.length;
        }
        
        @Override
        public final String next()
        {
          return names[this.index++];
        }
        
        @Override
        public final void remove() {}
      };
    }
    
    @Override
    public final void release()
    {
      this.items = null;
    }
    
    @Override
    public final int size2()
    {
      return this.items.length;
    }
  }
}
