/*
 * AsyncTask that reads records holding path keys from database "a" and turns each key into a
 * relative folder through AdPathResolver. For each record it looks for that folder under every
 * storage root and reports folders that exist and are not empty, one at a time, through
 * publishProgress to the callback. At the end it calls onAdJunkSucceed. Failures go to
 * callback.error with code 10 or 11 unless cancel() was called.
 */
package com.cloud.cleanjunksdk.ad;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.cache.FileSizeUtil;
import com.cloud.cleanjunksdk.task.JunkScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.storage.StorageDirScanner;

public final class AdJunkScanTask extends AsyncTask {

	private JunkScanCallback callback;
	/**
	 * Only mutes error callbacks; the scan loop never reads it, so scanning goes on after
	 * cancel().
	 */
	private boolean cancelled;

	public AdJunkScanTask(JunkScanCallback tempCallback) {
		this.callback = tempCallback;
	}

	/**
	 * @return `true` when the scan is done, `null` if there are no ad records.
	 */
	private Boolean scanAds() {
		// query buzz advs
		List<AdRecord> buzzAdvs = this.loadAdRecords();
		// null rather than false, yet onPostExecute still calls onAdJunkSucceed.
		if (buzzAdvs == null || buzzAdvs.size() == 0)
			return null;

		// load buzz names
		HashMap<String, String> names = this.loadAdNames();

		// path resolver
		ArrayList<String> storages = StorageDirScanner.getStorageRoots();
		// The resolver is a shared singleton, so its path caches carry over between scans.
		AdPathResolver resolver = AdPathResolver.getInstance();

		// verify each adv in the storage
		String adPath = "";
		String fullPath = "";
		for (AdRecord adv : buzzAdvs) {
			adPath = resolver.resolvePath(adv.pathKey);
			if (adPath == null)
				continue;

			// notify
			AdvBean fd = new AdvBean();
			// The first root under which the folder exists wins. When no root has it, the last
			// pass resets fullPath to "" before breaking, so the record is skipped. For example,
			// roots "/r1" and "/r2" with adPath "/x" try "/r1/x/" then "/r2/x/".
			Iterator iter = storages.iterator();
			while (true) {
				fullPath = "";
				try {
					if (iter.hasNext()) {
						fullPath = (String) iter.next() + adPath + "/";
						File file = new File(fullPath);
						if (file.exists()) {
							break;
						} else {
							continue;
						}
					} else {
						break;
					}
				} catch (Exception e) {
					if (cancelled)
						continue;
					else {
						callback.error(10,e);
						e.printStackTrace();
						continue;
					}
				}
			}

			if (!TextUtils.isEmpty(fullPath)) {
				try {
					File file = new File(fullPath);
					long sizes = FileSizeUtil.sizeOf(file);
				    // Folders with size 0 are skipped and never reported.
				    if(sizes == 0){
				    	continue;
				    }
				    fd.setSize(FileSizeUtil.sizeOf(file));
				} catch (Exception e) {
					// When the size cannot be read the folder is still reported, just without a
					// size set here.
					if (!cancelled) {
						callback.error(10,e);
						e.printStackTrace();
					}
				}
				fd.setPath(fullPath);
				fd.setName(adv.name);
				// Publishing happens only inside this block, so when loadAdNames returned null no
				// folder is reported at all.
				if (names != null) {
					// Keys are nameId in decimal, matching the keys built from column b in
					// loadAdNames.
					String buzzName = names.get("" + adv.nameId);
					if (!TextUtils.isEmpty(buzzName))
						fd.setName(buzzName); // rename
					try {
						// wait a while
						Thread.sleep(50);
					} catch (Exception e) {
						e.getLocalizedMessage();
					}
					// The array always holds one element, and onProgressUpdate relies on that.
					publishProgress(new AdvBean[] { fd });
				}
			}
		}

		return true;
	}

	/**
	 * Load ad records.
	 * 
	 * @return `null` if the database can't be opened.
	 */
	private List<AdRecord> loadAdRecords() {
		// A failing query or a table with no rows gives an empty list rather than null, and
		// scanAds then returns null.
		List<AdRecord> advs = new ArrayList<AdRecord>();
		SQLiteDatabase db = AdDatabaseHelper.openDatabase(AdDatabaseHelper.DATABASE_A);
		if (db == null)
			return null;

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from a", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					AdRecord adv = new AdRecord();
					adv.id = cursor.getInt(cursor.getColumnIndex("_id"));
					adv.pathKey = cursor.getString(cursor.getColumnIndex("d"));
					adv.name = cursor.getString(cursor.getColumnIndex("b"));
					adv.nameId = cursor.getInt(cursor.getColumnIndex("c"));
					advs.add(adv);
				}
			}
		} catch (Exception e) {
			if (!cancelled) {
				callback.error(10,e);
				e.printStackTrace();
			}
		} finally {
			if (cursor != null)
				cursor.close();
			if (db.isOpen())
				db.close();
		}

		return advs;
	}

	/**
	 * @return `null` if the database can't be opened.
	 */
	private HashMap<String, String> loadAdNames() {
		HashMap<String, String> names = new HashMap<String, String>();
		// Only names for the current locale tag are loaded, such as "en" or "zh_CN".
		String locTag = LocaleUtils.getLocaleTag();
		SQLiteDatabase db = AdDatabaseHelper.openDatabase(AdDatabaseHelper.DATABASE_A);
		if (db == null) return null;
		Cursor cursor = null;
		String sql = "select b,c from b where d=?";
		String[] bindings = new String[] { locTag };
		try {
			cursor = db.rawQuery(sql, bindings);
			// An empty result makes moveToFirst false, so an empty map is returned.
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					String adName = cursor.getString(cursor.getColumnIndex("c"));
					String idStr = ((Integer)cursor.getInt(cursor.getColumnIndex("b"))).toString();
					// Rows with an empty name are left out, so such records keep the name from the
					// records table.
					if (!TextUtils.isEmpty(adName) && !TextUtils.isEmpty(idStr)) {
						names.put(idStr, adName);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			if (!cancelled) {
				callback.error(11,e);
				e.printStackTrace();
			}
		} finally {
			if (cursor != null) cursor.close();
			db.close();
		}
		return names;
	}

	@Override
	public final void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
		callback.onAdJunkSucceed();
	}

	@Override
	public final void onProgressUpdate(Object[] values) {
		super.onProgressUpdate((AdvBean[]) values);
		callback.onAdJunkEmitOne(((AdvBean[]) values)[0]);
	}

	public final void cancel() {
		cancelled = true;
	}

	@Override
	public final Object doInBackground(Object[] params) {
		return scanAds();
	}
}
