/*
 * Lists a directory's entry names and splits them on demand into plain files and subdirectories,
 * with each half handed out once as its own name list. listDirectory reads the names with
 * File.list, optionally filtered, and wraps them in a SplitDirectoryListing. files() and dirs()
 * call partition(), which checks each name with File.isDirectory against the listing's path, and
 * then give the built list away by clearing their field. The name lists hold the array they were
 * built with, and release() drops it, after which get and size2 cannot be used.
 */
package com.cloud.cleanjunksdk.cacheforone;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.cloud.cleanjunksdk.cache.FileNameFilter;

public abstract class FileListUtil {

	/**
	 * In the implementations here, release() nulls the backing array, so get and size2 must not be
	 * called afterwards.
	 */
	public interface NameSequence extends Iterable<String> {
		String get(int index);

		void release();

		int size2();
	}

	/**
	 * files() and dirs() hand out the two halves of one directory listing.
	 */
	public interface SplitNameSequence extends NameSequence {
		NameSequence files();
		NameSequence dirs();
	}

	// assertion checks below are switched off
	private static final boolean assertionsDisabled = true;

	/**
	 * Lists the names in the given directory; when a filter is given, only names it accepts are kept.
	 *
	 * @return the listing, or null if the path cannot be listed
	 */
	public static SplitNameSequence listDirectory(final String path, final FileNameFilter filter) {
		// Without a filter every name is kept; File.list returns null when the path is not a
		// directory or cannot be read, and that null is passed on to the caller.
		if (filter == null) {
			final String[] names = new File(path).list();
			return names == null ? null : new SplitDirectoryListing(path, names);
		} else {
			final String[] names = new File(path).list(new FilenameFilter() {
				@Override
				public final boolean accept(File dir, String filename) {
					// The filter gets the bare name plus whether the entry is a directory, which
					// costs one extra file-system query per entry.
					return filter.accept(filename, new File(dir, filename).isDirectory());
				}
			});
			return names == null ? null : new SplitDirectoryListing(path, names);
		}
	}


	/**
	 * Returns a new array holding the first newLength names; partition passes the full length, so
	 * it gets an independent copy of the whole array.
	 */
	public static String[] copyLeading(String[] orig, int newLength) {
		if (!assertionsDisabled)
			if (orig.length <= newLength)
				throw new AssertionError();
		return Arrays.copyOf(orig, newLength);
	}

	/**
	 * Stores the array reference it is given, so later writes to that array show through get and
	 * the iterator.
	 */
	public static abstract class BaseNameList implements NameSequence {
		public String[] names;

		public BaseNameList(String[] names) {
			this.names = names;
		}

		@Override
		public final String get(int index) {
			return names[index];
		}

		@Override
		public final int size2() {
			return names.length;
		}

		@Override
		public Iterator<String> iterator() {
			return new Iterator<String>() {
				// The iterator keeps the array reference taken when iterator() is called, so a
				// later release() does not stop an iteration already under way.
				private String[] names = BaseNameList.this.names;
				private int index = 0;

				@Override
				public final boolean hasNext() {
					return index < names.length;
				}

				@Override
				public final String next() {
					// Calling next() when hasNext() is false throws
					// ArrayIndexOutOfBoundsException.
					return names[index++];
				}

				@Override
				public final void remove() {
					// removal is ignored
				}
			};
		}

		@Override
		public void release() {
			// After this, size2 and get throw NullPointerException.
			names = null;
		}
	}

	/**
	 * Same behaviour as BaseNameList but final; partition builds one of these for each half.
	 */
	public static final class NameList implements NameSequence {
		public String[] names;

		public NameList(String[] names) {
			this.names = names;
		}

		@Override
		public final String get(int index) {
			return names[index];
		}

		@Override
		public final int size2() {
			return names.length;
		}

		@Override
		public final Iterator<String> iterator() {
			return new Iterator<String>() {
				private String[] names = NameList.this.names;
				private int index = 0;

				@Override
				public final boolean hasNext() {
					return index < names.length;
				}

				@Override
				public final String next() {
					return names[index++];
				}

				@Override
				public final void remove() {
					// removal is ignored
				}
			};
		}

		@Override
		public final void release() {
			names = null;
		}
	}

	/**
	 * The full name array lives in the base class; files and dirs hold the halves only between
	 * partition() and the first call that takes them.
	 */
	public static final class SplitDirectoryListing extends BaseNameList implements SplitNameSequence {
		public String path;
		public NameList files;
		public NameList dirs;

		public SplitDirectoryListing(String path, String[] names) {
			super(names);
			this.dirs = null;
			this.files = null;
			
			this.path = path;
			TextUtils.isEmpty(path);
		}

		/**
		 * Example: files() then dirs() lists the disk once. files() returns the file list and
		 * keeps dirs, then dirs() returns the kept list without rescanning; a second files() call
		 * partitions again.
		 */
		@Override
		public final NameSequence files() {
			// A half that is already built is handed over and the field cleared, so each NameList
			// has a single owner.
			if (files != null) {
				NameList old = files;
				files = null;
				return old;
			}

			// When both halves are missing, partition() fills both; if the names were released it
			// leaves them null, and null is returned.
			partition();
			NameList old;
			if (files != null) {
				old = files;
				files = null;
			} else
				old = null;
			return old;
		}

		@Override
		public final NameSequence dirs() {
			if (dirs != null) {
				NameList old = dirs;
				dirs = null;
				return old;
			}

			partition();
			NameList old;
			if (dirs != null) {
				old = dirs;
				dirs = null;
			} else
				old = null;
			return old;
		}

		@Override
		public final void release() {
			// Only halves not yet handed out are released here; lists already returned belong to
			// their callers.
			if (dirs != null) {
				dirs.release();
				dirs = null;
			}
			if (files != null) {
				files.release();
				files = null;
			}
			super.release();
		}

		/**
		 * Fills whichever half is missing. With both missing it checks every name with
		 * isDirectory; with one half present, the other half is every name not in it, found by a
		 * containsName scan per name instead of a disk query.
		 */
		public final void partition() {
			if (dirs == null) {
				if (files == null) {
					// both null
					final String[] names = super.names;
					if (names == null)
						return;
					List<String> fileNames = new ArrayList<String>();
					List<String> dirNames = new ArrayList<String>();
					for (String name : names) {
						if (new File(path, name).isDirectory())
							dirNames.add(name);
						else
							fileNames.add(name);
					}
					files = new NameList(fileNames.toArray(new String[fileNames.size()]));
					dirs = new NameList(dirNames.toArray(new String[dirNames.size()]));
				} else {
					// files not null, so dirs must be null
					final String[] names = super.names;
					if (names == null)
						return;
					// An empty or released file list means every name counts as a directory, so
					// the whole array is copied. Otherwise, for example, names {a, b, c} with
					// files {b} gives dirs {a, c}.
					if (files.names == null || files.names.length == 0) {
						dirs = new NameList(copyLeading(names, names.length));
					} else {
						List<String> dirNames = new ArrayList<String>();
						for (String name : names) {
							if (!containsName(files.names, name))
								dirNames.add(name);
						}
						dirs = new NameList(dirNames.toArray(new String[dirNames.size()]));
					}
				}
			} else {
				if (files == null) {
					// dirs not null, files null
					final String[] names = super.names;
					if (names == null)
						return;
					if (dirs.names == null || dirs.names.length == 0) {
						files = new NameList(copyLeading(names, names.length));
					} else {
						List<String> fileNames = new ArrayList<String>();
						for (String name : names) {
							if (!containsName(dirs.names, name))
								fileNames.add(name);
						}
						files = new NameList(fileNames.toArray(new String[fileNames.size()]));
					}
				}
			}
		}

		/**
		 * Linear equals scan that stops at the first match.
		 */
		public static boolean containsName(String[] names, String name) {
			if (!assertionsDisabled)
				if (!(names != null && name != null))
					throw new AssertionError();
			boolean matched = false;
			for (String s : names) {
				if (s.equals(name)) {
					matched = true;
					break;
				}
			}
			return matched;
		}
	}
}
