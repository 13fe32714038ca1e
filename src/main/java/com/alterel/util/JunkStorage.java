package com.alterel.util;

import android.os.Environment;

import com.cm.plugincluster.junkengine.util.INameFilter;

public abstract class JunkStorage {
	
    public interface Listener {
    }
	
	/**
	 * Was a native method with no library shipped; its only caller drops the result, so the Java
	 * body returns none.
	 */
	public static FileResult a(String foldersFilter, INameFilter nameFilter, long[] args) {
		return null;
	}

	/**
	 * Read once when the class loads; later storage changes are not reflected.
	 */
	public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

}
