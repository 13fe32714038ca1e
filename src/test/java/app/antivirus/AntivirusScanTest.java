/*
 * Robolectric tests of AntivirusScanner against a LocalCloudServer that counts verify and scan
 * requests. The first test runs the real client and stops at its key verify. The other scan tests
 * swap in VerifiedClient, which calls scanVerified directly, and assert the listener's event
 * order, the stored threat paths, cancellation and the result cache. The events list turns every
 * ScanCallback call into a string, so one list comparison checks both order and count.
 */
package app.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import androidx.test.core.app.ApplicationProvider;
import app.model.AppInfo;
import app.model.AppInfoDao;
import app.model.AppInfoDbManager;
import app.model.SimplifiedAppDbManager;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.trustlook.sdk.cloud.LocalCloudServer;
import com.trustlook.sdk.data.AppQuery;
import com.trustlook.sdk.data.Region;
import com.trustlook.sdk.data.ScanResult;
import com.trustlook.sdk.data.kvm000O00000Oo_2;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ralvorio.ApkInfoTask;
import ralvorio.RalvoRioClient;
import ralvorio.ScanCallback;
import ralvorio.ScanResultHolder;

/** The virus scan: up to the API-key verify (a licence check that refuses here), and behind it. */
@RunWith(RobolectricTestRunner.class)
public class AntivirusScanTest {
  // a self-signed certificate (CN=t) and its SHA-1
  static final String CERT = "MIIBLzCB16ADAgECAghAqeO00pY2yjAKBggqhkjOPQQDAjAMMQowCAYDVQQDEwF0MCAXDTI2MTIxNjE0MzUyN1oYDzIx"
      + "MjYxMTIyMTQzNTI3WjAMMQowCAYDVQQDEwF0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEKPmcJcQ4FXazmfN60UYcyc+dN468kx6w4i0tPaaz"
      + "SOfULv7UdJTCBvxZmQZB7bB+jFa6AvGbnuTIbDNYK3MfgKMhMB8wHQYDVR0OBBYEFOpt2dUD+0L5hEVmq5FlB3r++ePzMAoGCCqGSM49BAMCA0cA"
      + "MEQCIBp+visnDDJBD8uYf0li/8MRzLhIg4eq5/PKBNlyrd5RAiAi194AhF2qOj4TbHmdkmdBytRrHDoX+lIYMce/0d7n/Q==";
  /**
   * The certSha1 both queries must hold; app() signs every fake package with CERT.
   */
  static final String CERT_SHA1 = "F5A38A51341586D9F2265DDF4FE286B962CC37D0";
  /**
   * The md5 expected for the installed APK holding the malware sample line; it is also reused as a
   * cached row's md5.
   */
  static final String MALWARE_MD5 = "999371F893B05E99691679D7CE3ED192";

  final Context context = ApplicationProvider.getApplicationContext();
  final List<String> events = new ArrayList<>();
  final ScanCallback listener = new ScanCallback() {
    @Override public void onScanStart() { events.add("start"); }
    @Override public void onScanCancel() { events.add("cancel"); }
    @Override public void onScanError(int code, String message) { events.add("error " + code); }
    @Override public void onScanFinish(List<kvm000O00000Oo_2> list) { events.add("finish " + list.size()); }
    // Records index/total, the file name from r.kvm000O00000Oo() and the value of
    // r.kvm000O0000OOo(), e.g. "1/3 a.bin 8".
    @Override public void onScanResult(int index, int total, kvm000O00000Oo_2 r) {
      events.add(index + "/" + total + " " + new File(r.kvm000O00000Oo()).getName() + " " + r.kvm000O0000OOo());
    }
  };
  LocalCloudServer cloud;

  @Before
  public void setUp() throws Exception {
    // Nulling these singletons makes each test build a fresh scanner and fresh database managers
    // instead of reusing an earlier test's.
    AntivirusScanner.instance = null;
    AppInfoDbManager.instance = null;
    SimplifiedAppDbManager.instance = null;
    // Prefs are loaded only once per process; clearing antivirusFiles stops threat paths stored by
    // an earlier test from reaching the assertions.
    if (AppDataMgr.GetSingletion().Prefs == null) {
      AppDataMgr.GetSingletion().Init(); // the app's start loads the stored settings
    }
    AppDataMgr.GetSingletion().Prefs.antivirusFiles = null;
    // Port 0 lets the server take a free port. Its baseUrl is committed synchronously as host_url,
    // so the setting is in place before any scan sends a request.
    cloud = new LocalCloudServer(0);
    context.getSharedPreferences("trustlook_sdk_prefs", 0).edit().putString("host_url", cloud.baseUrl()).commit();
  }

  @After
  public void tearDown() throws Exception {
    cloud.close();
  }

  static File write(File file, String text) throws Exception {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  static PackageInfo app(String pkg, File apk) {
    PackageInfo pi = new PackageInfo();
    pi.packageName = pkg;
    pi.versionName = "1.0";
    pi.applicationInfo = new ApplicationInfo();
    pi.applicationInfo.packageName = pkg;
    pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
    pi.signatures = new Signature[] {new Signature(Base64.decode(CERT, Base64.DEFAULT))};
    return pi;
  }

  void waitFor(BooleanSupplier done) throws InterruptedException {
    // Polls up to 500 times at 20 ms each, about 10 s, idling the main looper every round so
    // posted callbacks run. A timeout does not fail here; the assertions that follow report it.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void scanCollectsAppsApksAndFilesThenTheKeyVerifyRefuses() throws Exception {
    // Three inputs: an installed package, a downloaded APK recognised through
    // setPackageArchiveInfo, and a plain text file; totalCount later expects 3.
    File installed = write(new File(context.getDataDir(), "app/com.example.victim-1/base.apk"), "antivirus test sample: malware\n");
    shadowOf(context.getPackageManager()).installPackage(app("com.example.victim", installed));
    File storage = Environment.getExternalStorageDirectory();
    File downloaded = write(new File(storage, "Download/game.apk"), "antivirus test sample: pua\n");
    shadowOf(context.getPackageManager()).setPackageArchiveInfo(downloaded.getPath(), app("com.example.game", downloaded));
    write(new File(storage, "notes.txt"), "small file");

    AntivirusScanner.getInstance().startScan(context, listener);
    // Waits for two verify requests and exactly two events, start and the error.
    waitFor(() -> cloud.verifyRequests() == 2 && events.size() == 2);
    // The extra 200 ms lets any late callback land, so the exact event list checked below would
    // catch it.
    Thread.sleep(200);

    assertEquals(Arrays.asList("start", "error 8"), events);
    assertEquals(3, AntivirusScanner.getInstance().client.totalCount);
    assertFalse(AntivirusScanner.getInstance().scanning);
    // Zero scan requests shows the scan stopped before any cloud query.
    assertEquals(0, cloud.scanRequests());
    // the queries built before the verify: MD5 and certificate SHA-1 of the installed app and the storage APK
    JSONObject app = new JSONObject(SimplifiedAppDbManager.getInstance(context).getDao().getPkgInfo(installed.getPath()));
    assertEquals(MALWARE_MD5, app.getString("md5"));
    assertEquals(CERT_SHA1, app.getString("certSha1"));
    JSONObject apk = new JSONObject(SimplifiedAppDbManager.getInstance(context).getDao().getPkgInfo(downloaded.getPath()));
    // The storage APK's package name comes from the archive info registered for its path.
    assertEquals("com.example.game", apk.getString("packageName"));
    assertEquals(CERT_SHA1, apk.getString("certSha1"));
  }

  /** Tests start behind the key verify: this client's scan runs the engine's step after a successful verify. */
  static class VerifiedClient extends RalvoRioClient {
    /**
     * ApkInfoTask builds each query in the constructor, so every sample file is read before the
     * scan starts.
     */
    final List<AppQuery> queries = new ArrayList<>();
    /**
     * checked counts from 1 after its increment, so a cancelAt of 0 never matches.
     */
    int cancelAt; // the user leaves while results come in: cancel at this result (0: never)
    boolean cancelInVerify; // the user leaves while the key is verified
    int checked;

    VerifiedClient(Context context, String... paths) throws Exception {
      // Connect and socket timeouts of 30000 ms.
      super(new Builder(context).setRegion(Region.INTL).setConnectTimeout(30000).setSocketTimeout(30000));
      for (String path : paths) {
        queries.add(new ApkInfoTask(new AppInfo(path)).call());
      }
    }

    @Override
    public void startScan(ScanCallback callback) {
      // Sets the state the parent's scan reads: listener, cancelled flag, totalCount from the
      // prepared queries, and progress from zero.
      listener = callback;
      cancelled = false;
      postMessage(1, null);
      totalCount = queries.size();
      progress = 0;
      // Cancelling before scanVerified stands for the user leaving during the key verify; the test
      // then expects only start and cancel, and no cloud request.
      if (cancelInVerify) {
        AntivirusScanner.getInstance().cancelScan();
      }
      // Hands over a copy, so whatever scanVerified does to the list leaves queries as built.
      ScanResultHolder holder = scanVerified(new ArrayList<>(queries), false);
      postMessage(5, holder.getResults());
    }

    @Override
    public void scanFileForPattern(ScanResult result) {
      // The parent handles the result before the cancel check. With cancelAt 2, the second result
      // is handled but only 1/3 has reached the listener before the cancel.
      super.scanFileForPattern(result);
      if (++checked == cancelAt) {
        shadowOf(Looper.getMainLooper()).idle(); // the screen shows the results so far
        AntivirusScanner.getInstance().cancelScan();
      }
    }
  }

  String[] samples() throws Exception {
    File dir = Environment.getExternalStorageDirectory();
    return new String[] {
        write(new File(dir, "a.bin"), "antivirus test sample: malware\n").getPath(),
        write(new File(dir, "b.bin"), "antivirus test sample: pua\n").getPath(),
        write(new File(dir, "c.bin"), "an unknown file\n").getPath()};
  }

  void scanWith(VerifiedClient client) {
    AntivirusScanner.setClient(AntivirusScanner.getInstance(), client);
    AntivirusScanner.getInstance().startScan(context, listener);
    // Idling runs the callbacks posted to the main looper, so events is complete before the
    // assertions.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void cloudVerdictsReachTheListenerAndThreatsAreStored() throws Exception {
    String[] paths = samples();
    scanWith(new VerifiedClient(context, paths));

    // Results arrive in query order; c.bin, an unknown file, still gets a result and counts toward
    // finish 3.
    assertEquals(Arrays.asList("start", "1/3 a.bin 8", "2/3 b.bin 6", "3/3 c.bin 0", "finish 3"), events);
    // Only a.bin and b.bin are stored as threat paths, while the stored file count covers all
    // three scanned files.
    assertEquals(Arrays.asList(paths[0], paths[1]), AppDataMgr.GetSingletion().Prefs.antivirusFiles);
    assertEquals(3, AppDataMgr.GetSingletion().Prefs.antivirusFileCount);
    // The scanner's client field is null again once the scan finishes.
    assertNull(AntivirusScanner.getInstance().client);
  }

  @Test
  public void cancelStopsTheScanWithTheCancelCallback() throws Exception {
    VerifiedClient client = new VerifiedClient(context, samples());
    client.cancelAt = 2;
    scanWith(client);

    assertEquals(Arrays.asList("start", "1/3 a.bin 8", "cancel"), events);
    assertNull(AntivirusScanner.getInstance().client);
    assertFalse(AntivirusScanner.getInstance().scanning);
  }

  @Test
  public void aCancelDuringTheKeyVerifyStopsBeforeTheCloudQuery() throws Exception {
    VerifiedClient client = new VerifiedClient(context, samples());
    client.cancelInVerify = true;
    scanWith(client);

    // No finish event and no result follow the cancel.
    assertEquals(Arrays.asList("start", "cancel"), events);
    assertEquals(0, cloud.scanRequests());
    assertFalse(AntivirusScanner.getInstance().scanning);
  }

  @Test
  public void aCloudResultWithoutAnMd5IsNotCached() {
    AppInfoDao dao = AppInfoDbManager.getInstance(context).getDao();
    // The row with an empty md5 is not inserted and the other one is, so the table holds exactly
    // one row.
    dao.batchInsertResults(Arrays.asList(new ScanResult("com.example.unread", ""), new ScanResult("com.example.victim", MALWARE_MD5)));
    try (Cursor rows = dao.db.rawQuery("select md5 from table_appinfo", null)) {
      assertEquals(1, rows.getCount());
    }
  }

  @Test
  public void anAppScannedOnceIsAnsweredFromTheCache() throws Exception {
    String malware = samples()[0];
    scanWith(new VerifiedClient(context, malware));
    scanWith(new VerifiedClient(context, malware));

    // The second scan reports the same result without a second cloud request, because it is
    // answered from the rows the first scan stored.
    assertEquals(1, cloud.scanRequests());
    assertEquals(Arrays.asList("start", "1/1 a.bin 8", "finish 1", "start", "1/1 a.bin 8", "finish 1"), events);
  }
}
