/*
 * Runs a device-wide scan that combines a cloud lookup with a local byte search. It lists
 * installed user apps and external-storage files, reuses cached verdicts, sends the rest to a
 * regional cloud endpoint, and searches small files and returned results for one decoded pattern.
 * startScan does the work on a background thread and reports through postMessage. A main-looper
 * handler turns each message code into ScanCallback calls through the static notify helpers. The
 * worker thread and the handler share listener, cancelled, progress and totalCount. A Builder must
 * create the client, and its constructor resets stored preferences except the key expiry.
 */
package ralvorio;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.trustlook.sdk.R;
import com.trustlook.sdk.data.AppQuery;
import com.trustlook.sdk.data.CertInfo;
import com.trustlook.sdk.data.ExifItem;
import com.trustlook.sdk.data.Region;
import com.trustlook.sdk.data.ScanResult;
import com.trustlook.sdk.data.SdkPrefs;
import com.trustlook.sdk.data.kvm000O00000Oo_2;
import com.trustlook.sdk.job.TlJobService;

import app.file.FileUtils2;
import app.log.ExceptionLogger;
import app.log.StringBuilderFactory;
import app.model.AppInfo;
import app.model.AppInfoDbManager;
import app.model.SimplifiedAppDao;
import app.model.SimplifiedAppDbManager;
import data.threat.FileScanner;
import app.fs.StringUtils2;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RalvoRioClient {
	/**
	 * Maps each region to a base URL. The constructor reads this map, so a null or unmapped region
	 * leaves hostUrl null, and scanVerified then fails with error 1.
	 */
	public static final Map<Region, String> regionHosts = new HashMap();
	static {
		regionHosts.put(Region.INTL, "https://cloud-global.example/");
		regionHosts.put(Region.CHN, "https://cloud-cn.example/");
		regionHosts.put(Region.BAIDU, "http://cloud-alt.example/");
	}
	/**
	 * Static, so the last Builder created sets it for every client. It is sent as "ha" in
	 * putHostInfo.
	 */
	public static String apiKey;
	/**
	 * Integer division truncates to whole MiB, for example 3,221,225,472 bytes gives 3072.
	 * scanInParallel skips APKs larger than this value, and startScan schedules its periodic job
	 * only when it exceeds 1024.
	 */
	public static long getAvailableMemory(final Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem / 1024L / 1024L;
	}
	public Context context;
	public ScanCallback listener;
	public String hostUrl;
	public Region region;
	public int connectTimeout;
	public int socketTimeout;
	/**
	 * Set by startScan to the APK count plus both storage file counts, and passed to each
	 * onScanResult as the total.
	 */
	public int totalCount = 0;
	/**
	 * Incremented only on the main thread for each code-3 message, so it is the 1-based count of
	 * results delivered.
	 */
	public int progress = 0;
	/**
	 * Boxed Boolean, compared through auto-unboxing. The worker checks it between packages,
	 * between files and inside the cloud-result loop, and startScan resets it to false.
	 */
	public Boolean cancelled = false;
	public ScanResult lastResult = null;
	public boolean finished = false;
	/**
	 * Only sets the flag. The worker posts code 7 at its next check, and notifyFinished then calls
	 * onScanCancel.
	 */
	public void cancel() {
		cancelled = true;
	}
	/**
	 * Recursive depth-first walk that adds every file whose name ends in ".apk" (case-sensitive).
	 * A null array, which listFiles returns for an unreadable directory, adds nothing.
	 */
	public void collectApkFiles(final File[] files, final List<String> paths) {
		if (files != null) {
			File[] array = files;
			int length;
			int i = 0;
			for (length = files.length; i < length; ++i) {
				final File file = array[i];
				if (file.isDirectory()) {
					final File[] l = file.listFiles();
					this.collectApkFiles(l, paths);
				}
				else if (file.getName().endsWith(".apk")) {
					paths.add(file.getPath());
				}
			}
		}
	}
	/**
	 * Searches a cloud result's file for the decoded pattern. A match sets status 8 and the fixed
	 * virus name. An IOException is swallowed and leaves the result unchanged.
	 */
	public void scanFileForPattern(ScanResult result) {
		String pattern = "z7q!r%@cr[6\\rbz76(r^)9ee)9}$gkect-uvcpfctf-cpvkxktwu-vguv-hkng!$j+j*";
		// Uses the same decode-then-uppercase steps as scanSmallFiles, so both search for
		// identical bytes in the platform default charset.
		pattern = RalvoRioHelper.decode(pattern).toUpperCase();
		byte[] bytes = pattern.getBytes();
		int bufferSize = 1024 * 512;
		int maxBuffers = 1;
		int numBuffers = 0;
		byte[] buffer = new byte[bufferSize];

		// Results with a status above 7 are left alone, so this check can only raise a status to 8
		// and never lower one.
		if (result.getStatus() <= 7) {
			result.loadSignature();
			result.getStatus();
			result.getPath();
			if (result.getPath() != null && !result.getPath().isEmpty()) {
				try {
					FileInputStream in = new FileInputStream(result.getPath());
					// The read runs before the count test. The first pass searches the first 512
					// KiB, and the second read is done but never searched, so only that first
					// buffer is examined. The search covers the whole buffer, including stale
					// bytes past a short read.
					while (in.read(buffer) != -1
							&& numBuffers < maxBuffers) {
						numBuffers++;
						if (KmpSearch.indexOf(buffer, bytes) > -1) {
							result.setStatus(8);
							result.setVirusName("EICAR-Test-File (not a virus)");
							result.loadSignature();
							result.getStatus();
							result.getPath();
							break;
						}

					}
					in.close();
				} catch (IOException e) {
					e.getMessage();
				}
			} else {
				result.loadSignature();
			}
		}
	}
	/**
	 * Posts a code-3 result for every path, matched or not, so progress counts each file. Only
	 * matches are collected into the returned list. On cancel it posts code 7 and returns null.
	 */
	public List<ScanResult> scanSmallFiles(List<String> filePaths) {
		List<ScanResult> results = new ArrayList();
		String encoded = "z7q!r%@cr[6\\rbz76(r^)9ee)9}$gkect-uvcpfctf-cpvkxktwu-vguv-hkng!$j+j*";
		String pattern = RalvoRioHelper.decode(encoded);
		pattern = pattern.toUpperCase();
		for (String filePath : filePaths) {
			boolean matched = false;
			if (this.cancelled == true) {
				this.postMessage(7, 0);
				return null;
			}
			ScanResult result1 = new ScanResult("", "");
			result1.setPath(filePath);
			try {
				File file = new File(filePath);
				// Files over 500 bytes are never opened. A missing file reports length 0, so it
				// passes this test, then fails to open and lands in the catch.
				if (file.length() <= 500L) {
					boolean found = false;
					byte[] target = pattern.getBytes();
					int bufferSize = 1024 * 512;
					byte[] buffer = new byte[bufferSize];
					FileInputStream in = new FileInputStream(filePath);
					int numBufs = 0;
					int maxTimesToRead = 1;
					while (in.read(buffer) != -1 && numBufs < maxTimesToRead) {
						numBufs++;
						int matchIndex = KmpSearch.indexOf(buffer, target);
						if (matchIndex > -1) {
							found = true;
							break;
						}
					}
					in.close();
					if (found) {
						matched = true;
					}
				}
			} catch (IOException e) {
				e.getMessage();
			}
			if (matched) {
				// Despite the variable's name, this stores the value from computeFileMd5, read in
				// 8192-byte chunks.
				String sha1 = FileUtils2.computeFileMd5(new File(filePath), 8192);
				result1.setStatus(8);
				result1.setMd5(sha1);
				result1.setVirusName("EICAR-Test-File (not a virus)");
				results.add(result1);
			}
			postMessage(3, result1);
		}
		return results;
	}
	/**
	 * The list holds every APK path found under external storage, with the storage root appended
	 * last. startScan runs FileScanner.collectFiles on each entry.
	 */
	public List<String> collectStorageFiles() {
		List<String> result = new ArrayList<String>();
		String rootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File rootDir = new File(rootDirPath);
		File[] files = rootDir.listFiles();
		this.collectApkFiles(files, result);
		result.add(rootDir.getAbsolutePath());
		return result;
	}
	/**
	 * For each package, keeps every ".apk" in its install directory except names containing
	 * "dpi.apk" or "." + language + ".apk". For example, with language "fr", "base.apk" is kept
	 * and "split_config.fr.apk" is dropped. If the directory cannot be listed, it falls back to
	 * publicSourceDir when that exists and ends in ".apk". prepareScanItems repeats this same
	 * selection.
	 */
	public List<String> getApkPaths(final List<String> pkgNames) {
		final PackageManager pkgManager = this.context.getPackageManager();
		final List<String> apkPaths = new ArrayList<String>();
		for (final String pkgName : pkgNames) {
			try {
				final PackageInfo pkgInfo = pkgManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
				final String sourceDir = pkgInfo.applicationInfo.publicSourceDir;
				final File apkFile = new File(sourceDir);
				final String parentDir = apkFile.getParent();
				final File dir = new File(parentDir);
				final File[] apksInSameDir = dir.listFiles();
				final String[] languages = this.context.getResources().getStringArray(R.array.languages);
				if (apksInSameDir == null) {
					dir.toString();
					if (!apkFile.exists()) {
						continue;
					}
					if (!sourceDir.endsWith(".apk")) {
						continue;
					}
					apkPaths.add(sourceDir);
				}
				else {
					for (final File apk : apksInSameDir) {
						if (apk.getName().endsWith(".apk") && !apk.getName().contains("dpi.apk")) {
							boolean isDpi = false;
							for (final String language : languages) {
								final String languageApk = "." + language + ".apk";
								if (apk.getName().contains(languageApk)) {
									apk.getName();
									isDpi = true;
									break;
								}
							}
							if (!isDpi) {
								apkPaths.add(parentDir + "/" + apk.getName());
							}
						}
					}
				}
			}
			catch (PackageManager.NameNotFoundException ex) {
				// A package removed since it was listed is logged and skipped, not treated as an
				// error.
				Log.e("TL", "Package Name Not Found: " + pkgName + ", may not installed.");
				continue;
			}
			catch (Exception e2) {
				e2.getMessage();
			}
		}
		return apkPaths;
	}
	/**
	 * Bound to the main looper, so every ScanCallback method runs on the UI thread whichever
	 * thread posted the message.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(final Message msg) {
			// 1: started, 3: file result, 4: error, 5: finished, 7: cancelled
			switch (msg.what) {
				case 5: {
					RalvoRioClient.notifySuccess(RalvoRioClient.this, (List<ScanResult>)msg.obj);
					break;
				}
				case 3: {
					RalvoRioClient.this.progress += 1;
					RalvoRioClient.notifyResult(RalvoRioClient.this,
							RalvoRioClient.this.progress, RalvoRioClient.this.totalCount, (ScanResult)msg.obj);
					break;
				}
				case 7: {
					RalvoRioClient.notifyFinished(RalvoRioClient.this);
					break;
				}
				case 4: {
					// An Integer payload is an error code with an empty message. Any other payload
					// becomes code 0 with its toString as the message.
					if (msg.obj instanceof Integer) {
						Integer errorCode = (Integer)msg.obj;
						RalvoRioClient.notifyError(RalvoRioClient.this, errorCode, "");
					} else {
						RalvoRioClient.notifyError(RalvoRioClient.this, 0, msg.obj.toString());
					}
					break;
				}
				case 1: {
					RalvoRioClient.notifyStarted(RalvoRioClient.this);
					break;
				}
			}
		}
	};
	/**
	 * Called from the worker thread. Messages are delivered in the order they are sent.
	 */
	public void postMessage(final int what, final Object obj) {
		final Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		this.handler.sendMessage(msg);
	}
	/**
	 * Maps an exception to a callback error code. HTTP 403 gives 8, 406 gives 2, and 502 or 504
	 * give 9. Any other HTTP status passes through unchanged, so 500 gives 500 and
	 * HttpRequestException(1) gives 1. UnknownHostException and SocketTimeoutException are
	 * subclasses of IOException, so their branches must stay ahead of the IOException branch or
	 * they would map to 5.
	 */
	public int handleException(Exception e) {
		int result;
		if (e instanceof HttpRequestException) {
			Log.e("TL", StringBuilderFactory.create("========== HTTP_REQUEST_EXCEPTION: ")
					.append(((HttpRequestException)e).statusCode).append(" ========").toString());
			result = ((HttpRequestException)e).statusCode;
			switch (result) {
				case HttpURLConnection.HTTP_FORBIDDEN: {
					result = 8;
					break;
				}
				case HttpURLConnection.HTTP_NOT_ACCEPTABLE: {
					result = 2;
					break;
				}
				case HttpURLConnection.HTTP_BAD_GATEWAY:
				case HttpURLConnection.HTTP_GATEWAY_TIMEOUT: {
					result = 9;
					break;
				}
			}
			ExceptionLogger.logError(e, StringBuilderFactory.create("handleExceptions HttpRequestException: "),"TL");
		} else if (e instanceof JSONException) {
			Log.e("TL", "========== JSON_EXCEPTION ========");
			result = 4;
			ExceptionLogger.logError(e, new StringBuilder("handleExceptions JSON_EXCEPTION: "),"TL");
		}
		else if (e instanceof UnknownHostException) {
			Log.e("TL", "========== NO NETWORK ========");
			result = 6;
			ExceptionLogger.logError(e, new StringBuilder("handleExceptions NO_NETWORK: "),"TL");
		}
		else if (e instanceof SocketTimeoutException) {
			Log.e("TL", "========== SOCKET TIMEOUT EXCEPTION ========");
			result = 7;
			ExceptionLogger.logError(e, new StringBuilder("handleExceptions SOCKET_TIMEOUT_EXCEPTION: "),"TL");
		}
		else if (e instanceof IOException) {
			Log.e("TL", "========== IO EXCEPTION ========");
			e.printStackTrace();
			result = 5;
			ExceptionLogger.logError(e, new StringBuilder("handleExceptions IO_EXCEPTION: "),"TL");
		}
		else {
			Log.e("TL", "========== UNKNOWN ERROR ========");
			e.printStackTrace();
			result = 0;
			ExceptionLogger.logError(e, new StringBuilder("handleExceptions UNKNOWN_ERROR: "),"TL");
		}
		return result;
	}
	/**
	 * The "extra_info_field" preference holds a comma-separated field list. For example,
	 * "model,longitude,latitude" requests all three fields until "extra_info_sent" is true, and
	 * only [longitude, latitude] after that. scanVerified sets that flag once a non-empty cloud
	 * response answers a request that had "exif". If the helper returns no items, the key is left
	 * out.
	 */
	public void putExifInfo(JSONObject req) throws JSONException {
		String exifConf = SdkPrefs.getString(this.context, "extra_info_field", "");
		if (StringUtils2.isEmpty(exifConf)) {
			return;
		}
		String[] exifFields = exifConf.split(",");
		List<String> filter = null;
		boolean extraInfoSent = SdkPrefs.getBoolean(this.context, "extra_info_sent", false);
		if (!extraInfoSent) {
			filter = Arrays.asList(exifFields);
		} else {
			List<String> gpsFields = new ArrayList();
			String[] arrayOfString = exifFields;
			int j = exifFields.length;
			for (int i = 0; i < j; ++i) {
				String field = arrayOfString[i];
				if (field.equals("longitude") || field.equals("latitude")) {
					gpsFields.add(field);
				}
			}
			filter = gpsFields;
		}
		List<ExifItem> exifItems = RalvoRioHelper.buildDeviceParams(this.context,
				filter);
		if ((exifItems == null) || (exifItems.size() < 1)) {
			return;
		}
		JSONObject exif = new JSONObject();
		for (ExifItem exifItem : exifItems) {
			exif.put(exifItem.getKey(), exifItem.getValue());
		}
		req.put("exif", exif);
		req.getString("exif");
	}
	/**
	 * A failed package lookup or a null certificate hash leaves out only the matching key. The
	 * remaining keys are still written.
	 */
	public void putHostInfo(JSONObject request) throws JSONException {
		String sdkVersion = "5.0.5.20230614";
		request.put("sv", sdkVersion);
		request.put("hpn", this.context.getPackageName());
		String sha1 = getCertSha1();
		if (sha1 != null) {
			request.put("hcs1", sha1);
		}
		request.put("ha", this.apiKey);
		String versionName = null;
		try {
			PackageInfo pinfo = this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (Exception e) {
		}
		if (versionName != null) {
			request.put("hvn", versionName);
		}
		Integer versionCode = null;
		try {
			PackageInfo pinfo = this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0);
			versionCode = Integer.valueOf(pinfo.versionCode);
		} catch (Exception e) {
		}
		if (versionCode != null) {
			request.put("hvc", versionCode.toString());
		}
	}
	/**
	 * A JSONException stops any further keys from being added. "info" is still attached with
	 * whatever was already put. A null locale falls back to "en_us".
	 */
	public void putDeviceInfo(JSONObject request) throws JSONException {
		JSONObject deviceInfo = new JSONObject();
		try {
			if (this.context != null) {
				Locale defaultLocale = null;
				defaultLocale = this.context.getResources().getConfiguration().locale;
				Objects.toString(defaultLocale);
				defaultLocale = this.context.getResources().getConfiguration().locale;
				if (defaultLocale != null) {
					deviceInfo.put("lc", defaultLocale.toString().toLowerCase());
				} else {
					deviceInfo
							.put("lc", Locale.US.toString().toLowerCase());
				}
			}
			String deviceModel = android.os.Build.MODEL;
			if (deviceModel != null) {
				deviceInfo.put("mod", deviceModel);
			}
			String releaseVersion = android.os.Build.VERSION.RELEASE;
			if (releaseVersion != null) {
				deviceInfo.put("os", releaseVersion);
			}

			// Build.VERSION.SECURITY_PATCH exists only from API 23 onward.
			if (Build.VERSION.SECURITY_PATCH != null) {
				deviceInfo.put("pat", Build.VERSION.SECURITY_PATCH);
			}

			if (RalvoRioHelper.getDeviceId(this.context) != null) {
				deviceInfo.put("di", RalvoRioHelper.getDeviceId(this.context));
			}
		} catch (JSONException jsonException) {
		}
		request.put("info", deviceInfo);
	}
	/**
	 * Flag 64 is PackageManager.GET_SIGNATURES. The method hashes the DER encoding of the first
	 * signing certificate with SHA-1 and returns it as hex. Any failure yields null.
	 */
	public String getCertSha1() {
		String sha1 = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			PackageManager pm = this.context.getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(this.context.getPackageName(), 64);
			Signature[] signatures = packInfo.signatures;
			if (signatures.length > 0) {
				byte[] cert = signatures[0].toByteArray();
				InputStream input = new ByteArrayInputStream(cert);
				X509Certificate c = (X509Certificate)cf.generateCertificate((InputStream)input);
				CertInfo certInfo = new CertInfo();
				certInfo.setIssuer(c.getIssuerDN().toString());
				certInfo.setNotBefore(c.getNotBefore().getTime() / 1000L);
				certInfo.setNotAfter(c.getNotAfter().getTime() / 1000L);
				certInfo.setSerialNumber(c.getSerialNumber().toString(16));
				MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(c.getEncoded());
				byte[] publicKey = md.digest();
				input.close();
				sha1 = InterestStore.toHex(publicKey);
			}
		} catch (Exception ex) {
		}
		return sha1;
	}
	/**
	 * Skips this app's own package and any app with FLAG_SYSTEM (bit 0x1). A package whose flags
	 * cannot be read is skipped with a warning. If getInstalledPackages fails, the result is an
	 * empty list.
	 */
	public List<String> getUserPackageNames() {
		final List<String> result = new ArrayList<String>();
		final PackageManager pm = this.context.getPackageManager();
		List<PackageInfo> packageInfos;
		try {
			packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		}
		catch (Exception e) {
			ExceptionLogger.logError(e, StringBuilderFactory.create("getInstalledPackages failed:"), "TL");
			packageInfos = null;
		}
		if (packageInfos != null) {
			packageInfos.size();
			for (final PackageInfo pi : packageInfos) {
				if (pi.packageName.equals(this.context.getPackageName())) {
					continue;
				}
				boolean isSystemApp;
				try {
					final int flags = pi.applicationInfo.flags;
					isSystemApp = ((flags & 0x1) != 0x0);
					if (isSystemApp) {
						continue;
					}
				}
				catch (Exception e2) {
					Log.w("TL", StringBuilderFactory.create("Can not find ").append(pi.packageName).append("installed on device").toString());
					continue;
				}
				result.add(pi.packageName);
			}
		}
		else {
			Log.w("TL", "Fail to get installed packages");
		}
		return result;
	}
	/**
	 * Verifies the API key before scanning, but only when a network is available. Without a
	 * network it goes straight to scanVerified. A 403 posts error 8, and any other non-200 code
	 * posts error 12. Both return null.
	 */
	public ScanResultHolder ralvoRio(final List<AppQuery> appQueryList, boolean foreground) {
		int code = 0;
		if (CloudQueryClient.isNetworkAvailable(this.context)) {
			// Only exceptions lead to another attempt. Counting 3, 2, 1, 0 gives at most four
			// tries, and after them code 0 leads to error 12. Any response without an exception
			// ends the loop at once, whatever its status.
			int retry = 3;
			while (true) {
				if (retry < 0) {
					code = 0;
					break;
				}
				--retry;
				try {
					HttpURLConnection conn = null;
					Long expires = Long.valueOf(SdkPrefs.getLong(this.context, "key_expire", 0L));
					Long nowSecs = Long.valueOf(System.currentTimeMillis() / 1000L);
					// "key_expire" is in epoch seconds. While the current time is still below it,
					// the verify request is skipped.
					if (nowSecs >= expires) {
						String baseUrl = SdkPrefs.getString(this.context, "host_url", "https://cloud-global.example/");
						URL verifyUrl = new URL(baseUrl + "verify");
						verifyUrl.toString();
						conn = (HttpURLConnection)verifyUrl.openConnection();
						String key = RalvoRioHelper.getApiKey(this.context);
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "application/json");
						conn.setRequestProperty("Accept", "application/json");
						conn.setRequestProperty("X-TL-APIKEY", key);
						conn.setConnectTimeout(this.connectTimeout);
						conn.setReadTimeout(this.socketTimeout);

						final JSONObject request = new JSONObject();

						request.put("host_pkg_name", this.context.getPackageName());
						request.put("hcs", getCertSha1());

						request.toString();


						final BufferedWriter writer = new BufferedWriter(
								new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
						writer.write(request.toString());
						writer.close();

						code = conn.getResponseCode();
						if (code == HttpURLConnection.HTTP_OK) {
							String cacheControl = conn
									.getHeaderField("Cache-Control");
							if (cacheControl.contains("=")) {
								// Takes the text after the first "=" as max-age seconds. For
								// example, "max-age=3600" at time 1,000,000 stores 1,003,600. A
								// non-numeric value throws and is retried.
								String maxAgeStr = cacheControl.split("=")[1];
								int maxAge = Integer.valueOf(maxAgeStr)
										.intValue();
								Long expireTime = Long.valueOf(maxAge
										+ System.currentTimeMillis() / 1000L);
								SdkPrefs.putLong(this.context, "key_expire",
										expireTime);

								// A fresh verification also clears the cached app verdicts, so
								// later scans query the cloud again.
								AppInfoDbManager.getInstance(this.context).getDao().clearAppInfo();
							}// max age
						}// ok
					}// expired
					else {
						expires.longValue();
						nowSecs.longValue();
						// Inside the cached window, the key counts as verified without any network
						// traffic.
						code = HttpURLConnection.HTTP_OK;
					}
					break;
				} catch (Exception e) {
					e.printStackTrace();
					Log.w("TL", "Verify API key error:" + e.getMessage());
				}
			}
			if (code == HttpURLConnection.HTTP_FORBIDDEN) {
				this.postMessage(4, 8);
				return null;
			}
			if (code != HttpURLConnection.HTTP_OK) {
				this.postMessage(4, 12);
				return null;
			}
		}// if network available
		return scanVerified(appQueryList, foreground);
	}
	// the scan behind the API-key verify: cache hits, then the cloud query of the rest
	public ScanResultHolder scanVerified(final List<AppQuery> appQueryList, boolean foreground) {
		int code = 0;
		// Returns null for null or empty input. scanInParallel treats that as no results and no
		// error.
		if (appQueryList == null || appQueryList.size() == 0) {
			return null;
		}
		appQueryList.size();
		appQueryList.size();
		ScanResultHolder finalResult = new ScanResultHolder();
		List<ScanResult> shortcutScannedResult = new ArrayList();
		List<AppQuery> notNeedScan = new ArrayList();
		// Any cached verdict found by MD5 with status >= 0 is reported at once as code 3 and taken
		// out of the cloud query.
		for (AppQuery appQuery : appQueryList) {
			try {
				ScanResult scanResult = null;
				if ((scanResult = AppInfoDbManager.getInstance(this.context).getDao().getAppInfoByMd5(appQuery)) != null
						&& scanResult.getStatus() >= 0) {
					appQuery.getMd5();
					scanResult.getStatus();
					scanResult.loadPackageInfo();
					scanResult.loadVirusInfo();
					shortcutScannedResult.add(scanResult);
					notNeedScan.add(appQuery);
					this.postMessage(3,
							scanResult);
				}
			} catch (Exception ex) {
				ex.getMessage();
			}
		}
		// Items are removed only after the loop, because removing inside the for-each would throw
		// ConcurrentModificationException. This changes the caller's list.
		if (!notNeedScan.isEmpty()) {
			for (AppQuery item : notNeedScan) {
				appQueryList.remove(item);
			}
		}
		if (!shortcutScannedResult.isEmpty()) {
			finalResult.setResults(shortcutScannedResult);
			finalResult.setSuccess(true);
		}
		shortcutScannedResult.size();
		appQueryList.size();
		// If every query was served from the cache, it reports success without any network
		// request.
		if (appQueryList.size() == 0) {
			finalResult.setSuccess(true);
			return finalResult;
		}
		// Posts error 6 but still returns the cache hits found above.
		if (!CloudQueryClient.isNetworkAvailable(this.context)) {
			Log.w("TL", "No network, return without cloud scan");
			postMessage(4,
					6);
			return finalResult;
		}
		if (cancelled) {
			postMessage(7, 0);
			return finalResult;
		}
		ScanResultHolder result = new ScanResultHolder();
		JSONObject request = new JSONObject();
		List<ScanResult> scanResults = new ArrayList();
		try {
			// Throws HttpRequestException(1), which handleException passes through unchanged as
			// error 1.
			if (hostUrl == null || this.region == null)
				throw new HttpRequestException(1);
			JSONArray pkgArray = new JSONArray();
			for (AppQuery appQuery : appQueryList) {
				AppQuery queryReq = appQuery;
				JSONObject pkgObj = queryReq
						.toJson(this.context, foreground);
				pkgArray.put(pkgObj);
			}
			// The request carries host info, "pks" with one JSON object per app, "info", and an
			// optional "exif".
			this.putHostInfo(request);
			request.put("pks", pkgArray);
			request.getString("pks");
			this.putDeviceInfo(request);
			CloudQueryClient client = new CloudQueryClient(this.context,
					this.connectTimeout, this.socketTimeout);
			String slaVersion = SdkPrefs.getString(this.context,
					"sdk_info_api_version", "5");
			this.putExifInfo(request);
			// hostUrl is overwritten with the stored "host_url" after the null check. The
			// region-derived value only decides whether the request is made. With the default API
			// version "5", the target is the base plus "v5/virus/scan".
			this.hostUrl = SdkPrefs.getString(this.context, "host_url",
					"https://cloud-global.example/");
			request.toString();

			scanResults = client.queryCloud(
					this.hostUrl + "v" + slaVersion + "/virus/scan",
					request.toString(), appQueryList);
			if (!scanResults.isEmpty()) {
				scanResults.size();
				if (request.has("exif")) {
					SdkPrefs.putBoolean(this.context, "extra_info_sent",
							true);
				}
				List<ScanResult> needInterest = new ArrayList();
				Iterator<ScanResult> iterator = scanResults.iterator();
				while (iterator.hasNext()) {
					ScanResult scanRet = iterator.next();
					// A cancel here returns only the cache hits, after posting code 7.
					if (cancelled) {
						postMessage(
								7,
								0);
						return finalResult;
					}
					// Type-1 results get their package and signature loaded and are saved through
					// InterestStore.saveInterestList. Every result is then searched by
					// scanFileForPattern before it is posted.
					if (scanRet.getType() == 1) {
						scanRet.loadPackageInfo();
						scanRet.loadSignature();
						needInterest.add(scanRet);
					}
					scanFileForPattern(scanRet);
					this.postMessage(3,
							scanRet);
				}
				if (needInterest.size() > 0) {
					InterestStore.saveInterestList(this.context, needInterest);
				}
				AppInfoDbManager.getInstance(this.context).getDao().setRowLimit(500L);
				SimplifiedAppDao pref = SimplifiedAppDbManager.getInstance(this.context).getDao();
				pref.countEntries();
				result.setSuccess(true);
				result.setResults(scanResults);
			}// if has cloud result
			else {
				result.setSuccess(false);
				result.setErrorCode(13);
				postMessage(4, 13);
			}
		}// try
		catch (Exception e) {
			e.getLocalizedMessage();
			code = handleException(e);
			postMessage(4, code);
			result.setSuccess(false);
			result.setErrorCode(code);
		}
		// Cloud results are appended to the cache hits. When there were no cache hits, the cloud
		// holder replaces finalResult.
		if (result != null && result.getResults() != null) {
			result.getResults().size();
			if (finalResult.getResults() != null) {
				finalResult.getResults().addAll(result.getResults());
			} else {
				finalResult = result;
			}
			finalResult.setSuccess(true);
		}
		return finalResult;
	}
	/**
	 * Submits one task per AppInfo: ApkInfoLoader when foreground is true, otherwise ApkInfoTask.
	 * It waits on the futures in submission order and skips null results. applyPackageInfo stores
	 * package JSON for each query before ralvoRio is called with the collected queries.
	 */
	public ArrayList<ScanResult> scanInParallel(ExecutorService exeService,
												 List<AppInfo> appInfos,
												 SimplifiedAppDao dao,
												 HashMap<String, AppInfo> appJsonInfos,
												 boolean foreground) {
		List<Future<AppQuery>> futures = new ArrayList();
		List<AppQuery> appQueryList = new ArrayList();
		List<ScanResult> shortcutScannedResult = new ArrayList();
		for (AppInfo appInfo : appInfos) {
			ApkInfoTask apkInfoTask;
			if (foreground) {
				apkInfoTask = new ApkInfoLoader(this.context, appInfo);
			}
			else {
				apkInfoTask = new ApkInfoTask(appInfo);
			}
			try {
				// A shut-down executor returns null after posting code 7. This happens to the
				// second batch of scanSplitBySize after a cancel.
				if (exeService.isShutdown() || exeService.isTerminated()) {
					this.postMessage(7, 0);
					return null;
				}
				// Both sides are truncated to whole MiB. For example, a 300 MiB APK with 250 MiB
				// free is skipped, and 1.9 MiB counts as 1.
				long fileSize = (long)(new File(appInfo.getPath()).length() / 1024L / 1024L);
				if (fileSize > RalvoRioClient.getAvailableMemory(this.context)) {
					appInfo.getPath();
					continue;
				}
				appInfo.getPath();
				futures.add(exeService.submit(apkInfoTask));
			}
			catch (RejectedExecutionException e2) {
				e2.getMessage();
			}
			catch (NullPointerException e3) {
				e3.getMessage();
			}
			catch (Exception e4) {
				e4.getMessage();
			}
			catch (Throwable t) {
				t.getMessage();
			}
		}
		for (Future<AppQuery> future : futures) {
			try {
				if (this.cancelled) {
					// shutdownNow interrupts the running tasks and also stops the shared executor
					// from accepting later batches.
					exeService.shutdownNow();
					this.postMessage(7, 0);
					return null;
				}
				AppQuery appQuery = future.get();
				if (appQuery == null) {
					continue;
				}
				appQueryList.add(appQuery);
				this.applyPackageInfo(dao, appQuery, appJsonInfos);
				appQuery.getSha1();
				appQuery.getMd5();
			}
			catch (InterruptedException ex) {
				ex.getMessage();
			}
			catch (ExecutionException ex2) {
				ex2.getMessage();
			}
			catch (Exception ex3) {
				ex3.getMessage();
			}
		}
		final ScanResultHolder holder = this.ralvoRio(appQueryList, foreground);
		if (holder != null && holder.getResults() != null) {
			shortcutScannedResult.addAll(holder.getResults());
			holder.getResults().size();
		}
		else if (holder != null && !holder.isSuccess()) {
			this.postMessage(4, holder.getErrorCode());
			return null;
		}
		return (ArrayList<ScanResult>)shortcutScannedResult;
	}
	/**
	 * Splits at 104857600 bytes (100 MiB): a 40 MiB APK goes to the small batch and a 150 MiB one
	 * to the big batch. The small batch runs first. Each batch does its own key verification and
	 * cloud request on the same executor, and a null batch result is ignored.
	 */
	public List<ScanResult> scanSplitBySize(ExecutorService exeService, List<AppInfo> appInfos, SimplifiedAppDao dao, HashMap<String, AppInfo> appJsonInfos, boolean foreground) {
		long sizeLimit = 104857600L;
		List<AppInfo> smallQueries = new ArrayList();
		List<AppInfo> bigQueries = new ArrayList();
		for (final AppInfo appInfo : appInfos) {
			final File file = new File(appInfo.getPath());
			if (file.length() <= sizeLimit) {
				smallQueries.add(appInfo);
			}
			else {
				bigQueries.add(appInfo);
			}
		}
		System.currentTimeMillis();
		List<ScanResult> allResults = new ArrayList();
		if (smallQueries.size() > 0) {
			smallQueries.size();
			final List<ScanResult> smallResults = scanInParallel(exeService, smallQueries, dao, appJsonInfos, foreground);
			if (smallResults != null && smallResults.size() > 0) {
				allResults.addAll(smallResults);
			}
			System.currentTimeMillis();
		}
		if (bigQueries.size() > 0) {
			bigQueries.size();
			final List<ScanResult> bigResults = scanInParallel(exeService, bigQueries, dao, appJsonInfos, foreground);
			if (bigResults != null && bigResults.size() > 0) {
				allResults.addAll(bigResults);
			}
			System.currentTimeMillis();
		}
		return allResults;
	}
	/**
	 * With hasSig false, each entry is a package name resolved to APK paths. With hasSig true,
	 * each entry is used directly as a file path. Cached JSON from SimplifiedAppDao is used when
	 * present. Otherwise a new AppInfo is recorded in appJsonInfos, and applyPackageInfo later
	 * saves it under the computed MD5.
	 */
	public List<ScanResult> prepareScanItems(final List<String> pkgNames, boolean hasSig) {
		final List<ScanResult> result = new ArrayList<ScanResult>();
		final PackageManager pkgManager = this.context.getPackageManager();
		final HashMap<String, AppInfo> appJsonInfos = new HashMap<String, AppInfo>();
		final SimplifiedAppDbManager dbMgr = SimplifiedAppDbManager.getInstance(this.context);
		final SimplifiedAppDao dao = dbMgr.getDao();
		// set once any app info was not found in the cache
		boolean hasNewInfo = false;
		final List<AppInfo> appInfos = new ArrayList<AppInfo>();
		for (final String pkgName : pkgNames) {
			if (this.cancelled == true) {
				this.postMessage(7, 0);
				return null;
			}
			final List<String> apkPaths = new ArrayList<String>();
			PackageInfo pkgInfo = null;
			try {
				if (!hasSig) {
					pkgInfo = pkgManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
					final String sourceDir = pkgInfo.applicationInfo.publicSourceDir;
					final File apkFile = new File(sourceDir);
					final String parentDir = apkFile.getParent();
					final File dir = new File(parentDir);
					final File[] files = dir.listFiles();
					final String[] languages = this.context.getResources().getStringArray(R.array.languages);
					if (files == null) {
						dir.toString();
						if (!apkFile.exists()) {
							continue;
						}
						if (!sourceDir.endsWith(".apk")) {
							continue;
						}
						apkPaths.add(sourceDir);
					}
					else {
						for (final File apk : files) {
							if (apk.getName().endsWith(".apk") && !apk.getName().contains("dpi.apk")) {
								boolean isDpi = false;
								for (final String language : languages) {
									final String languageApk = "." + language + ".apk";
									if (apk.getName().contains(languageApk)) {
										isDpi = true;
										break;
									}
								}
								if (!isDpi) {
									apkPaths.add(parentDir + "/" + apk.getName());
								}
							}
						}
					}
				}
				else {
					apkPaths.add(pkgName);
				}
			}
			catch (PackageManager.NameNotFoundException ex) {
				Log.e("TL", "Package Name Not Found: " + pkgName + ", may not installed.");
				continue;
			}
			catch (Exception e) {
				e.getMessage();
			}
			for (final String apkPath : apkPaths) {
				AppInfo appInfo = null;
				final String pkgInfoJson = dao.getPkgInfo(apkPath);
				if (!StringUtils2.isEmpty(pkgInfoJson)) {
					appInfo = new AppInfo();
					try {
						final JSONObject json = new JSONObject(pkgInfoJson);
						// A JSON null gives a null field. A parse error keeps the partly filled
						// AppInfo rather than falling back to PackageInfo.
						final String md5 = json.isNull("md5") ? null : json.getString("md5");
						final String packageName = json.isNull("packageName") ? null : json.getString("packageName");
						final String versionName = json.isNull("versionName") ? null : json.getString("versionName");
						final String appName = json.isNull("appName") ? null : json.getString("appName");
						final Integer versionCode = json.isNull("versionCode") ? null : json.getInt("versionCode");
						final String certSha1 = json.isNull("certSha1") ? null : json.getString("certSha1");
						appInfo.setMd5(md5);
						appInfo.setPackageName(packageName);
						appInfo.setAppName(appName);
						appInfo.setPath(apkPath);
						appInfo.setVersionCode(versionCode);
						appInfo.setVersionName(versionName);
						appInfo.setCertSha1(certSha1);
					}
					catch (JSONException e2) {
						e2.getMessage();
					}
				}
				if (appInfo == null) {
					if (!hasSig) {
						final String appName2 = pkgManager.getApplicationLabel(pkgInfo.applicationInfo).toString();
						// pkgInfo was fetched with GET_SIGNATURES above. The first signature
						// supplies the certificate hash.
						final byte[] cert = pkgInfo.signatures[0].toByteArray();
						final String sha1 = ApkInfoTask.computeCertSha1(cert);
						appInfo = new AppInfo(sha1, ApkInfoTask.isSystemApp(pkgInfo), pkgInfo.versionCode, pkgInfo.versionName, apkPath, appName2, pkgInfo.packageName);
					}
					else {
						appInfo = new AppInfo(apkPath);
					}
					appJsonInfos.put(apkPath, appInfo);
					hasNewInfo = true;
				}
				appInfo.toString();
				appInfos.add(appInfo);
			}
		}
		ExecutorService exeService = null;
		List<ScanResult> shortcutScannedResult = result;
		try {
			final int NCPU = Runtime.getRuntime().availableProcessors();
			// With an unbounded LinkedBlockingQueue, ThreadPoolExecutor never grows past its core
			// size, so 8 CPUs gives 9 threads.
			exeService = new ThreadPoolExecutor(NCPU + 1, NCPU * 2 + 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			if (hasNewInfo) {
				// hasSig is passed as foreground. Package scans therefore use ApkInfoTask, and
				// storage-file scans use ApkInfoLoader.
				shortcutScannedResult = scanSplitBySize(exeService, appInfos, dao, appJsonInfos, hasSig);
			}
			else {
				shortcutScannedResult = scanInParallel(exeService, appInfos, dao, appJsonInfos, hasSig);
			}
		}
		catch (Exception ex2) {
			ex2.getMessage();
			// Any failure here returns the empty starting list.
			return result;
		}
		try {
			exeService.shutdown();
		}
		catch (Exception ex3) {
			ex3.getMessage();
		}
		return shortcutScannedResult;
	}
	/**
	 * Acts only when the DAO has no JSON for the path. It finds the path in appJsonInfos ignoring
	 * case, copies in the MD5 the task computed, and stores the JSON so the next prepareScanItems
	 * gets a cache hit.
	 */
	public void applyPackageInfo(final SimplifiedAppDao dao, final AppQuery appQuery, final HashMap<String, AppInfo> appJsonInfos) {
		final String json = dao.getPkgInfo(appQuery.getPath());
		if (json == null) {
			final String path = appQuery.getPath();
			AppInfo appInfo = null;
			for (final Map.Entry<String, AppInfo> entry : appJsonInfos.entrySet()) {
				final String apkPath = entry.getKey();
				if (apkPath.equalsIgnoreCase(path)) {
					Objects.toString(entry.getValue());
					appInfo = entry.getValue();
					break;
				}
			}
			if (appInfo != null) {
				appInfo.setMd5(appQuery.getMd5());
				dao.insertPkgInfo(appQuery.getPath(), appInfo.getJson().toString());
			}
		}
	}
	public RalvoRioClient(final Builder builder) {
		this.context = Builder.getContext(builder);
		this.region = Builder.getRegion(builder);
		this.hostUrl = RalvoRioClient.regionHosts.get(this.region);
		this.connectTimeout = builder.connectTimeout;
		this.socketTimeout = builder.socketTimeout;
		// The expiry is read before the preferences are cleared and written back afterwards, so a
		// still-valid key verification is not lost.
		final Long expires = Long.valueOf(SdkPrefs.getLong(this.context, "key_expire", 0L));
		final SharedPreferences prefs = this.context.getSharedPreferences("trustlook_ralvorio_sdk_shared_pref", 0);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
		SdkPrefs.putLong(this.context, "key_expire", expires);
	    SdkPrefs.putRegion(Builder.getContext(builder), Builder.getRegion(builder));
        SdkPrefs.putInt(Builder.getContext(builder),"client_connection_timeout", builder.connectTimeout);
        SdkPrefs.putInt(Builder.getContext(builder),"client_socket_timeout", builder.socketTimeout);
	}
	/**
	 * Starts a scan on a new thread and returns at once. The run order is: code 1, storage
	 * collection, installed APKs, candidate storage files, small files through scanSmallFiles,
	 * then code 5 with the combined list. A call made while a listener is still set returns
	 * without scanning, after listing packages.
	 */
	public void startScan(final ScanCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				try {
					final List<String> userPackgeNames = RalvoRioClient.this.getUserPackageNames();
					if (RalvoRioClient.this.listener != null) {
						return;
					}
					RalvoRioClient.this.listener = callback;
					RalvoRioClient.this.cancelled = false;
					RalvoRioClient.this.postMessage(1, null);
					final Set<String> files = new HashSet<String>();
					// Sets remove duplicate paths that different storage roots yield.
					final Set<String> sdcardFiles = new HashSet<String>();
					final List<String> rootDirs = RalvoRioClient.this.collectStorageFiles();
					for (String rootDir : rootDirs) {
						if (rootDir != null && !rootDir.isEmpty()) {
							File rootFile = new File(rootDir);
							List<String> nonThreaatFiles = new ArrayList();
							List<String> threatFiles = new ArrayList();
							FileScanner.collectFiles(rootFile, threatFiles, nonThreaatFiles);
							files.addAll(threatFiles);
							sdcardFiles.addAll(nonThreaatFiles);
						}
					}
					final List<String> apkFilePaths = RalvoRioClient.this.getApkPaths(userPackgeNames);
					// Counts APK paths rather than packages. For example, 10 apps with 12 APKs,
					// plus 5 and 20 storage files, gives 37.
					RalvoRioClient.this.totalCount = apkFilePaths.size() + files.size() + sdcardFiles.size();
					RalvoRioClient.this.progress = 0;
					// Nothing to scan is reported as error 2.
					if (apkFilePaths.isEmpty() && files.isEmpty() && sdcardFiles.isEmpty()) {//couldn't find,notify user
						RalvoRioClient.this.postMessage(4,
								2);
						return;
					}
					List<ScanResult> items = new ArrayList<>();
					if (!apkFilePaths.isEmpty()) {
						apkFilePaths.size();
						items = RalvoRioClient.this.prepareScanItems(
								userPackgeNames, false);
						items.toString();
					}
					if (!files.isEmpty()) {
						files.size();
						List<ScanResult> sdcardScanItems = RalvoRioClient.this.prepareScanItems(
								new ArrayList<String>(files), true);
						items.addAll(sdcardScanItems);
					}
					List<ScanResult> smallFileResults = RalvoRioClient.this
							.scanSmallFiles(new ArrayList<String>(sdcardFiles));
					if (smallFileResults != null && !smallFileResults.isEmpty()) {
						items.addAll(smallFileResults);
					}
					RalvoRioClient.this.postMessage(5, items);
					if (RalvoRioClient.getAvailableMemory(RalvoRioClient.this.context) > 1024L) {
						final ComponentName component = new ComponentName(RalvoRioClient.this.context, TlJobService.class);
						// Job id 1 runs every 10,800,000 ms (3 hours). Network type 2 is
						// JobInfo.NETWORK_TYPE_UNMETERED, and the device must be charging.
						// Scheduling again with the same id replaces the earlier job.
						final JobInfo jobInfo = new JobInfo.Builder(1, component).setRequiredNetworkType(2).setRequiresCharging(true).setPeriodic(10800000L).build();
						final JobScheduler jobScheduler = (JobScheduler)RalvoRioClient.this.context.getSystemService("jobscheduler");
						jobScheduler.schedule(jobInfo);
					}
				} catch (Exception e) {
					e.getMessage();
					int errorCode = RalvoRioClient.this.handleException(e);
					RalvoRioClient.this.postMessage(
							4, errorCode);
				}
			}// run
		}).start();
	}
	public static void notifyStarted(final RalvoRioClient scanner) {
		if (scanner.listener != null) {
			scanner.listener.onScanStart();
		}
	}
	/**
	 * Results that arrive after a cancel are dropped.
	 */
	public static void notifyResult(final RalvoRioClient scanner,
								final int index, final int total, final ScanResult result) {
		if (scanner.listener != null
				&& scanner.cancelled == false) {
			scanner.listener.onScanResult(index, total, result);
		}
	}

	/**
	 * Always clears the listener, so later messages from the same scan reach nobody and a new
	 * startScan is allowed.
	 */
	public static void notifyError(final RalvoRioClient scanner, final int error, final String msg) {
		if (scanner.listener!= null) {
			scanner.listener.onScanError(error, msg);
		}
		scanner.listener = null;
	}
	/**
	 * The callback is skipped after a cancel, but the listener is still cleared.
	 */
	public static void notifySuccess(final RalvoRioClient scanner, final List<ScanResult> result) {
		if (scanner.listener != null && scanner.cancelled == false) {
			scanner.listener.onScanFinish(new ArrayList<kvm000O00000Oo_2>(result));
		}
		scanner.listener = null;
	}
	/**
	 * Returns true only when cancelled. A code 7 arriving without the flag set is ignored.
	 */
	public static boolean notifyFinished(final RalvoRioClient scanner) {
		if (scanner.cancelled) {
			if (scanner.listener != null) {
				scanner.listener.onScanCancel();
				scanner.listener = null;
			}
			return true;
		}
		return false;
	}

	/**
	 * Timeouts default to 10000 ms. Leaving the region unset makes hostUrl null, and scans then
	 * fail with error 1.
	 */
	public static class Builder {
		public Context context;
		public Region region;
		public int connectTimeout = 10000;
		public int socketTimeout = 10000;
		public Builder(Context ctx) {
			this.context = ctx.getApplicationContext();
			// Sets the static apiKey from the simple class name of the passed context.
			RalvoRioClient.apiKey = ctx.getClass().getSimpleName();
		}
		public Builder setRegion(Region region) {
			this.region = region;
			return this;
		}
		public Builder setConnectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
			return this;
		}
		public Builder setSocketTimeout(int socketTimeout) {
			this.socketTimeout = socketTimeout;
			return this;
		}
		/**
		 * Each call creates a new client, and its constructor clears the stored preferences again.
		 */
		public RalvoRioClient build2() {
			return new RalvoRioClient(this);
		}
		public static Context getContext(final Builder builder) {
			return builder.context;
		}
		public static Region getRegion(final Builder builder) {
			return builder.region;
		}
	}
}
