/*
 * Scans external storage on an AsyncTask background thread for files whose names end in .apk, .log
 * or .tmp and reports each match to a JunkScanCallback. doInBackground runs scanExternalStorage
 * over the top-level entries, which recurses through scanDirectory. Every match is wrapped in a
 * FileBean and passed through publishProgress, so onProgressUpdate runs on the main thread, turns
 * it into an ApkBean, TmpBean or LogBean according to the suffix setting, and emits it. When the
 * walk ends, onPostExecute sends the three completion callbacks. cancel() only sets a volatile
 * flag that the walk checks before each entry, and every reported error uses code 10.
 */
package com.cloud.cleanjunksdk.filescan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;

import com.cloud.cleanjunksdk.task.JunkScanCallback;

import java.io.File;

import app.install.PackageInstallMonitor;
import app.install.PathHolder;

public final class JunkFileScanTask extends AsyncTask {
	/**
	 * Written by cancel() on the caller's thread and read by the background walk, hence volatile;
	 * it stops the walk but is not AsyncTask's own cancelled state, so onPostExecute still runs.
	 */
	private volatile boolean cancelled;
	private JunkScanCallback callback;
	/**
	 * Empty means every category is reported; otherwise only names ending with this text, in the
	 * category whose extension the text ends with. It must not be null, because onProgressUpdate
	 * calls isEmpty on it.
	 */
	private String suffix;
	/**
	 * Deepest directory level that gets listed; the entries directly under the storage root are
	 * level 0.
	 */
	private int maxDepth;

	public JunkFileScanTask(JunkScanCallback callback, String suffix) {
		this.cancelled = false;
		this.maxDepth = 6;
		this.callback = callback;
		this.suffix = suffix;
	}

	/**
	 * Lists dirFile, reports the matching files in it, and recurses into subdirectories one level
	 * deeper. Example with maxDepth 6: a folder six levels below the root is listed and its files
	 * reported, but its subfolders are not, because recursion happens only while currentDepth <
	 * maxDepth.
	 */
	private void scanDirectory(File dirFile, int currentDepth) {
		if (this.cancelled) {
			return;
		}
		if (dirFile == null) {
			return;
		}
		if (!dirFile.exists()) {
			return;
		}
		if (currentDepth > this.maxDepth) {
			return;
		}
		File[] files = dirFile.listFiles();
		if (files == null) {
			return;
		}
		try {
			File[] fs = files;
			for (File file : fs) {
				if (this.cancelled) {
					return;
				}
				try {
					if (file.isFile()) {
						String filename = file.getName();
						// Every regular file's path goes to PathHolder.setRootPath, including
						// files the suffix test then skips.
						PathHolder.setRootPath(file.getAbsolutePath());
						// Only .apk, .log and .tmp pass here, though a name ending in .xlog also
						// passes because it ends in .log.
						if (!(filename.endsWith(".apk") || filename.endsWith(".log") || filename.endsWith(".tmp"))) {
							continue;
						} else {
							FileBean f = new FileBean();
							f.setName(file.getName());
							f.setPath(file.getAbsolutePath());
							f.setSize(file.length());
							// Pauses 50 ms per match, which spaces out the progress updates; an
							// interrupt lands in the catch below and is reported as an error
							// unless the scan was cancelled.
							Thread.sleep(50L);
							publishProgress(new FileBean[] { f });
							continue;
						}
					}
					// Any entry that is not a regular file is treated as a directory to descend
					// into; listFiles returns null for non-directories, which ends that call.
					if (currentDepth < this.maxDepth) {
						try {
							scanDirectory(file, currentDepth + 1);
						} catch (Exception e) {
							// After cancel(), failures are dropped silently, and the next loop
							// check then ends the walk.
							if (this.cancelled) {
								continue;
							}
							this.callback.error(10, e);
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					if (this.cancelled) {
						continue;
					}
					this.callback.error(10, e);
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			if (this.cancelled) {
				return;
			}
			this.callback.error(10, e);
			e.printStackTrace();
		}
	}

	/**
	 * Handles level 0, the entries directly under the external storage directory. It checks the
	 * same suffixes plus .xlog and hands every other entry to scanDirectory at level 1. succeed is
	 * never changed, so the result is always TRUE, even after errors or cancellation.
	 */
	private Boolean scanExternalStorage() {
		boolean succeed = true;
		File rootDir = Environment.getExternalStorageDirectory();
		if (this.cancelled) {
			return Boolean.valueOf(succeed);
		}
		if (rootDir == null) {
			return Boolean.valueOf(succeed);
		}
		if (!rootDir.exists()) {
			return Boolean.valueOf(succeed);
		}
		// A negative maxDepth skips the scan entirely; a maxDepth of zero reports only the root's
		// own files.
		if (this.maxDepth < 0) {
			return Boolean.valueOf(succeed);
		}
		File[] files = rootDir.listFiles();
		if (files == null) {
			return Boolean.valueOf(succeed);
		}
		try {
			File[] fs = files;
			for (File file : fs) {
				if (this.cancelled) {
					break;
				}
				try {
					if (file.isFile()) {
						String filename = file.getName();
						PathHolder.setRootPath(file.getAbsolutePath());
						if (!(filename.endsWith(".apk") || filename.endsWith(".log") || filename.endsWith(".xlog")
						                || filename.endsWith(".tmp"))) {
							continue;
						} else {
							FileBean f = new FileBean();
							f.setName(file.getName());
							f.setPath(file.getAbsolutePath());
							f.setSize(file.length());
							Thread.sleep(50L);
							publishProgress(new FileBean[] { f });
							continue;
						}
					}
					if (this.maxDepth > 0) {
						try {
							scanDirectory(file, 1);
						} catch (Exception e) {
							if (this.cancelled) {
								continue;
							}
							this.callback.error(10, e);
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					if (this.cancelled) {
						continue;
					}
					this.callback.error(10, e);
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			if (this.cancelled) {
				return Boolean.valueOf(succeed);
			}
			this.callback.error(10, e);
			e.printStackTrace();
		}
		return Boolean.valueOf(succeed);
	}

	@Override
	public final void onPostExecute(Object result) {
		// Sends all three completion callbacks in the order apk, tmp, log, whatever the suffix
		// was, once the background walk returns.
		super.onPostExecute((Boolean) result);
		this.callback.onApkJunkScanSucceed();
		this.callback.onTmpJunkScanSucceed();
		this.callback.onLogJunkScanSucceed();
	}

	@Override
	public final void onProgressUpdate(Object[] objects) {
		// publishProgress always passes a one-element array, so only values[0] is read. With an
		// empty suffix, a name is checked against each extension in turn.
		FileBean[] values = (FileBean[]) objects;
		super.onProgressUpdate(values);
		if (this.suffix.isEmpty()) {
			if (values[0].getName().endsWith(".apk")) {
				ApkBean apk = new ApkBean();
				apk.setName(values[0].getName());
				apk.setPath(values[0].getPath());
				apk.setSize(values[0].getSize());
				PackageManager packageManager = PackageInstallMonitor.appContext.getPackageManager();
				// Parses the archive without installing it; if it cannot be read, no ApkBean is
				// emitted.
				PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apk.getPath(), 0);
				if (packageInfo != null) {
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					if (appInfo != null) {
						// Pointing sourceDir and publicSourceDir at the archive lets loadIcon and
						// loadLabel read its resources; this relies on
						// PackageInstallMonitor.appContext already being set.
						appInfo.sourceDir = apk.getPath();
						packageInfo.applicationInfo.publicSourceDir = apk.getPath();
						Drawable appIcon = appInfo.loadIcon(packageManager);
						try {
							String appName = appInfo.loadLabel(packageManager).toString();
							apk.setAppIcon(appIcon);
							apk.setAppName(appName);
							values[0].getPath();
							this.callback.onApkJunkEmitOne(apk);
						} catch (Resources.NotFoundException e) {
							this.callback.error(10, e);
							e.getLocalizedMessage();
						}
					}
				}
			}
			if (values[0].getName().endsWith(".tmp")) {
				TmpBean tmp = new TmpBean();
				tmp.setName(values[0].getName());
				tmp.setPath(values[0].getPath());
				tmp.setSize(values[0].getSize());
				this.callback.onTmpJunkEmitOne(tmp);
			}
			if (values[0].getName().endsWith(".log")) {
				LogBean log = new LogBean();
				log.setName(values[0].getName());
				log.setPath(values[0].getPath());
				log.setSize(values[0].getSize());
				this.callback.onLogJunkEmitOne(log);
			}
		} else {
			// Example: suffix "debug.log" emits app_debug.log as a LogBean and skips other.log.
			// Suffix ".xlog" also lands in the log branch because it ends in .log, and a suffix
			// that ends in none of the three extensions emits nothing.
			if (values[0].getName().endsWith(this.suffix) && this.suffix.endsWith(".apk")) {
				ApkBean apk = new ApkBean();
				apk.setName(values[0].getName());
				apk.setPath(values[0].getPath());
				apk.setSize(values[0].getSize());
				PackageManager pm = PackageInstallMonitor.appContext.getPackageManager();
				PackageInfo pi = pm.getPackageArchiveInfo(apk.getPath(), 0);
				if (pi != null) {
					ApplicationInfo ai = pi.applicationInfo;
					if (ai != null) {
						ai.sourceDir = apk.getPath();
						pi.applicationInfo.publicSourceDir = apk.getPath();
						Drawable icon = ai.loadIcon(pm);
						String appName = ai.loadLabel(pm).toString();
						apk.setAppIcon(icon);
						apk.setAppName(appName);
						values[0].getPath();
						this.callback.onApkJunkEmitOne(apk);
					}
				}
			}
			if (values[0].getName().endsWith(this.suffix) && this.suffix.endsWith(".tmp")) {
				TmpBean tmp = new TmpBean();
				tmp.setName(values[0].getName());
				tmp.setPath(values[0].getPath());
				tmp.setSize(values[0].getSize());
				this.callback.onTmpJunkEmitOne(tmp);
			}
			if (values[0].getName().endsWith(this.suffix) && this.suffix.endsWith(".log")) {
				LogBean log = new LogBean();
				log.setName(values[0].getName());
				log.setPath(values[0].getPath());
				log.setSize(values[0].getSize());
				this.callback.onLogJunkEmitOne(log);
			}
		}
	}

	public final void cancel() {
		// Only sets the flag: the walk stops at its next check, and a 50 ms pause already in
		// progress still finishes.
		this.cancelled = true;
	}

	@Override
	public final Object doInBackground(Object[] params) {
		// The Boolean from scanExternalStorage becomes the argument of onPostExecute.
		return scanExternalStorage();
	}
}
