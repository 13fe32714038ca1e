/*
 * Copies database files that are missing on the device from an assets folder into the app's
 * database directory, and opens them by name. ensureDatabases makes up to three copy passes, each
 * under a shared lock. copyAsset writes each file to a ".tmp" sibling and renames it into place.
 * openDatabase tries a read-only open first and falls back to a normal open when SQLite refuses
 * it.
 */
package com.cloud.cleanjunksdk.ad;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.install.JunkCleaner;

public final class AdDatabaseHelper {

	/**
	 * Serializes copy passes, since concurrent passes would write the same temporary file.
	 */
	private static Object lock = new Object();

	/**
	 * Returns true as soon as a pass succeeds; e.g. a failed first pass and a good second one
	 * return true with count at 1, and three failed passes return false.
	 */
	public static boolean ensureDatabases(Context context) {
		int count = 0;
		boolean bSuc = false;

		// ensure reliability for 3 times
		while (count < 3 && !bSuc) {
			synchronized (lock) {
				bSuc = copyDatabaseAssets(context);
			}
			if (bSuc) break;
			count++;
		}

		return bSuc;
	}

	/**
	 * Fails on a null context, an unreadable asset folder or an empty one; otherwise it fails only
	 * when copying some file threw.
	 */
	static private boolean copyDatabaseAssets(Context context) {
		if (context == null) return false;

		// list assets db files
		AssetManager am = context.getAssets();
		String[] assetFiles = null;
		try {
			assetFiles = am.list(ASSETS_DIR);
		} catch (IOException e) {
			return false;
		}
		if (assetFiles == null || assetFiles.length == 0) return false;

		// copy the db files that are missing on the device
		String destDir = "";
		boolean copyFlag = false;
		boolean ok = true;
		for (String file : assetFiles) {
			// Each asset keeps its own name inside the database directory.
			destDir = context.getDatabasePath(file).getParent()
					+ File.separator + file;
			copyFlag = false;

			// verify db file
			File file2 = null;
			if (!TextUtils.isEmpty(destDir)) {
				file2 = new File(destDir);
				// A file that already exists is kept as it is and not copied again.
				if (!file2.exists()) file2 = null;
			}

			// copy from assets
			if (file2 == null) copyFlag = true;
			if (copyFlag) {
				try {
					copyAsset(ASSETS_DIR + "/" + file, destDir);
				} catch (Exception| Error e) {
					e.getLocalizedMessage();
					e.printStackTrace();
					ok = false;
				}
			}
		}

		if (!ok) return false;
		return true;
	}

	/**
	 * Reads through JunkCleaner's app context rather than the context passed to ensureDatabases.
	 * Every failure is thrown as a RuntimeException wrapping the IOException.
	 */
	static private void copyAsset(String source, String dest) {
		OutputStream out = null;
		InputStream inputStream = null;
		File tmp = new File(dest + ".tmp");
		try {tmp.getParentFile().mkdirs();
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[1024];
			inputStream = JunkCleaner.getAppContext().getAssets()
					.open(source);
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = inputStream.read(buf)) > 0)
				out.write(buf, 0, len);

			inputStream.close();
			out.flush();
			out.close();
			// The rename happens only after the copy is fully written and closed, so the
			// destination never holds a partial file.
			if (!tmp.renameTo(new File(dest))) throw new IOException("rename failed: " + dest);
		} catch (FileNotFoundException e) {
			e.getLocalizedMessage();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.getLocalizedMessage();
			throw new RuntimeException(e);
		} finally {
			CloseUtils.closeIOQuietly(inputStream, out);
			// Removes any temporary file left by a failure; after a successful rename nothing is
			// left at this path.
			tmp.delete();
		}
	}

	/**
	 * Open db connection.
	 * 
	 * @return 'SQLiteDatabase' instance, or `null` if it can't be opened.
	 */
	static public SQLiteDatabase openDatabase(String db) {
		// Returns null when there is no app context, when both opens fail, or when an error other
		// than SQLException is thrown.
		SQLiteDatabase rdb = null;
		try {
			if (JunkCleaner.getAppContext() != null) {
				rdb = null;
				String dbPath = JunkCleaner.getAppContext()
						.getDatabasePath(db).getPath();
				new File(dbPath).exists();
				try {
					rdb = SQLiteDatabase.openDatabase(dbPath, null,
							SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
				} catch (SQLException e) {
					e.printStackTrace();
					e.getMessage();
				} catch (Exception e) {
					e.printStackTrace();
					e.getMessage();
					return null;
				}

				// The fallback open runs only when the read-only open threw SQLException.
				if (rdb == null) {
					try {
						rdb = SQLiteDatabase.openDatabase(dbPath, null,
								SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					} catch (SQLException e) {
						e.getMessage();
					} catch (Exception e) {
						e.getMessage();
						return null;
					}

				}
			}
		} catch (Exception ex) {
			ex.toString();
		}
		return rdb;
	}

	/**
	 * Name under which AdJunkScanTask opens the database for both of its queries.
	 */
	public static final String DATABASE_A = "a";

	private final static String ASSETS_DIR = "aaa";

}
