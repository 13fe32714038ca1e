package com.alterel.util;

import android.os.Environment;

import com.cm.plugincluster.junkengine.util.INameFilter;

public abstract class JunkStorage {
	
    public interface Listener {
    }
	
	public native static FileResult a(String foldersFilter, INameFilter nameFilter, long[] args);

	/**
	 * Read once when the class loads; later storage changes are not reflected.
	 */
	public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

}
