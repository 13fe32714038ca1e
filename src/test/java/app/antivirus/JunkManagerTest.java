/*
 * Runs the junk scan end to end under Robolectric. Each test builds files on the emulated external
 * storage, starts JunkManager through scan(), then pumps the main looper with runUntil until the
 * Recorder's counters show the expected steps have reported. setUp clears the static JunkManager
 * singleton, its clean task and the resolver's INSTANCE so nothing carries over between tests. It
 * also starts a CleanSdkServer, stores its URL under host_url and points the app-cache rule paths
 * at this storage. The cleaning tests skip the scan: they fill the AppDataMgr prefs lists and the
 * adapter groups by hand before calling deleteSelected or reading getTotalSize.
 */
package app.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import androidx.test.core.app.ApplicationProvider;
import app.install.JunkCleaner;
import app.junk.SdcardJunkResult;
import app.size.FileSizeCalculator;
import app.storage.PrefsHelper;
import com.cloud.cleanjunksdk.ad.AdDatabaseHelper;
import com.cloud.cleanjunksdk.ad.AdPathResolver;
import com.cloud.cleanjunksdk.ad.AdvBean;
import com.cloud.cleanjunksdk.cache.CacheBean;
import com.cloud.cleanjunksdk.filescan.ApkBean;
import com.cloud.cleanjunksdk.filescan.LogBean;
import com.cloud.cleanjunksdk.filescan.TmpBean;
import com.cloud.cleanjunksdk.residual.ResidualBean;
import com.cloud.cleanjunksdk.server.CleanSdkServer;
import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cm.plugincluster.junkengine.junk.bean.MediaFile;
import com.cm.plugincluster.junkengine.junk.engine.MEDIA_TYPE;
import com.sort.smart.cleandab.callback.MyCallback;
import com.sort.smart.cleandab.data.AppDataMgr;
import com.sort.smart.cleandab.data.PrefsInfo;
import com.sort.smart.cleandab.junk.JunkChildBean;
import com.sort.smart.cleandab.junk.JunkMotherBean;
import com.sort.smart.cleandab.junk.NormalExpandableListAdapter;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The junk scan (JunkManager.init, the cloud handshake with the stand-in server, the rule databases) and cleaning. */
@RunWith(RobolectricTestRunner.class)
public class JunkManagerTest {
  Application app;
  /**
   * The emulated external storage directory; every file the tests make lies under it, and the rule
   * paths are rewritten to it in setUp.
   */
  File root;
  /**
   * Started fresh in each setUp and closed in tearDown; its uploads list counts the requests a
   * scan sent to it.
   */
  CleanSdkServer server;

  /** Keeps what the scan reports, as the app screen does. */
  static class Recorder implements JunkScanCallback {
    List<AdvBean> ads = new ArrayList<>();
    List<ApkBean> apks = new ArrayList<>();
    List<LogBean> logs = new ArrayList<>();
    List<TmpBean> tmps = new ArrayList<>();
    List<ResidualBean> residuals = new ArrayList<>();
    List<CacheBean> caches = new ArrayList<>();
    List<MediaFile> music = new ArrayList<>();
    /**
     * succeeded counts only the end calls of the ad, apk, cache and residual steps, since the log
     * and tmp ends leave it alone, so a whole scan brings it to 4; mediaDone counts each media
     * type's end plus the thumbnail end.
     */
    int succeeded, mediaDone;
    /**
     * cacheDone shows whether the app-cache step in particular finished, which the hang test
     * needs; timedOut is set only by onTimeOut.
     */
    boolean cacheDone, timedOut;

    public void error(int code, Throwable throwable) {}
    public void onAdJunkEmitOne(AdvBean bean) { ads.add(bean); }
    public void onAdJunkSucceed() { succeeded++; }
    public void onApkJunkEmitOne(ApkBean bean) { apks.add(bean); }
    public void onApkJunkScanSucceed() { succeeded++; }
    public void onCacheJunkEmitOne(CacheBean bean) { caches.add(bean); }
    public void onCacheJunkSucceed() { succeeded++; cacheDone = true; }
    public void onLogJunkEmitOne(LogBean bean) { logs.add(bean); }
    public void onLogJunkScanSucceed() {}
    /**
     * Only audio files are kept, yet the end calls of the other media types still count in
     * mediaDone.
     */
    public void onMediaFileJunkEmitOne(MEDIA_TYPE mediaType, MediaFile mediaFile) { if (mediaType == MEDIA_TYPE.AUDIO) music.add(mediaFile); }
    public void onMediaFileJunkScanSucceed(MEDIA_TYPE mediaType) { mediaDone++; }
    public void onResidualEmitOne(ResidualBean bean) { residuals.add(bean); }
    public void onResidualJunkSucceed() { succeeded++; }
    public void onStart() {}
    public void onThumbnailJunkEmitOne(SdcardJunkResult result) {}
    public void onThumbnailJunkScanSucceed() { mediaDone++; }
    public void onTimeOut() { timedOut = true; }
    public void onTmpJunkEmitOne(TmpBean bean) { tmps.add(bean); }
    public void onTmpJunkScanSucceed() {}
  }

  @Before
  public void setUp() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    app = ApplicationProvider.getApplicationContext();
    root = Environment.getExternalStorageDirectory();
    // Clearing the static singleton and its clean task makes getInstance build a new manager, so a
    // scan or callback from an earlier test cannot report into this one.
    JunkManager.cleanTask = null;
    JunkManager.instance = null;
    // the ad path resolver keeps the storage roots of the process's first scan; each test has its own storage
    Field resolver = AdPathResolver.class.getDeclaredField("INSTANCE");
    resolver.setAccessible(true);
    resolver.set(null, new AdPathResolver());
    // Port 0 lets the server take any free port; its url() goes into the host_url preference the
    // scan reads, as the single upload in the full-scan test shows.
    server = new CleanSdkServer(0);
    PrefsHelper.putPreference(app, "host_url", server.url());
    // the app-cache rules name paths under the device's storage root: point them at this storage
    JunkCleaner.appContext = app;
    // The rule databases are created first so that the file opened on the next line exists.
    assertTrue(AdDatabaseHelper.ensureDatabases(app));
    SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("e").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    // Every occurrence in each path is replaced, so a rule for
    // /storage/emulated/0/Android/data/pkg/cache becomes root/Android/data/pkg/cache.
    db.execSQL("update appcache set path = replace(path, ?, ?)", new Object[] {"/storage/emulated/0", root.getAbsolutePath()});
    db.close();
    // With this package installed, its top folder is not residual and its Android/data cache
    // folder is reported as app cache.
    PackageInfo telegram = new PackageInfo();
    telegram.packageName = "org.telegram.messenger";
    shadowOf(app.getPackageManager()).installPackage(telegram);
  }

  @After
  public void tearDown() throws Exception {
    server.close();
  }

  /**
   * Makes dir if needed and gives the file exactly size bytes by setting its length, without
   * writing data; an existing file is resized. Callers often take getParentFile to get the folder.
   */
  static File make(File dir, String name, long size) throws Exception {
    dir.mkdirs();
    File f = new File(dir, name);
    try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
      raf.setLength(size);
    }
    return f;
  }

  /**
   * Polls done up to 1500 times, sleeping 20 ms and draining the main looper each round, for at
   * most about 30 s. It returns quietly when time runs out, so the caller's assertions are what
   * fail.
   */
  static void runUntil(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /**
   * init returns before the results arrive, so callers wait on the returned Recorder with runUntil
   * before asserting.
   */
  Recorder scan() throws Exception {
    Recorder rec = new Recorder();
    JunkManager.getInstance().init(app, app, new MyCallback() {}, rec);
    return rec;
  }

  @Test
  public void fullScanFindsAdApkLogTmpResidualAndAppCacheJunkWithSizes() throws Exception {
    // The .adcache folder holding one 3000-byte file should come back as a single ad entry: the
    // folder's path with a trailing slash and the file's size.
    File ad = make(new File(root, ".adcache"), "banner.dat", 3000).getParentFile();
    File apk = new File(root, "Download/old-game.apk");
    apk.getParentFile().mkdirs();
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("junk/old-game.apk")) {
      Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    File log = make(new File(root, "logs"), "app.log", 200);
    File tmp = make(new File(root, "Download"), "part.tmp", 300);
    make(new File(root, "WhatsApp/Media"), "a.jpg", 500); // com.whatsapp is not installed
    make(new File(root, "Telegram"), "kept.bin", 10); // org.telegram.messenger is
    // The app-cache entry is expected to be this cache folder, with the 700 bytes of the file
    // inside it.
    File cache = make(new File(root, "Android/data/org.telegram.messenger/cache"), "c.bin", 700).getParentFile();

    Recorder rec = scan();
    // Four ends are awaited: ad, apk, cache and residual.
    runUntil(() -> rec.succeeded >= 4);

    // Exactly 4, not more, shows that no counted step reported its end twice.
    assertEquals(4, rec.succeeded);
    assertEquals(1, server.uploads.size());
    assertEquals(1, rec.ads.size());
    assertEquals(ad.getAbsolutePath() + "/", rec.ads.get(0).getPath());
    assertEquals("Ad cache", rec.ads.get(0).getName());
    assertEquals(3000, rec.ads.get(0).getSize());
    assertEquals(1, rec.apks.size());
    assertEquals(apk.getAbsolutePath(), rec.apks.get(0).getPath());
    assertEquals("Old Game", rec.apks.get(0).getAppName());
    assertEquals(apk.length(), rec.apks.get(0).getSize());
    assertEquals(log.getAbsolutePath(), rec.logs.get(0).getPath());
    assertEquals(200, rec.logs.get(0).getSize());
    assertEquals(tmp.getAbsolutePath(), rec.tmps.get(0).getPath());
    assertEquals(300, rec.tmps.get(0).getSize());
    assertEquals(1, rec.residuals.size());
    // The residual is the uninstalled package's top folder, not the Media subfolder, and its size
    // is the 500 bytes found two levels down.
    assertEquals(root.getAbsolutePath() + "/WhatsApp", rec.residuals.get(0).getPath());
    assertEquals(500, rec.residuals.get(0).getSize());
    assertEquals(1, rec.caches.size());
    assertEquals("org.telegram.messenger", rec.caches.get(0).getPackageName());
    assertEquals(700, rec.caches.get(0).getSize());
    assertEquals(cache.getAbsolutePath(), rec.caches.get(0).getPathBeen().get(0).getCleanPath());
  }

  @Test
  public void musicInMediaStoreComesByItsFilePathAndAScanThatEndedReportsNoTimeout() throws Exception {
    ContentValues row = new ContentValues();
    row.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/Album/");
    row.put(MediaStore.MediaColumns.DISPLAY_NAME, "song.mp3");
    row.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
    row.put(MediaStore.MediaColumns.SIZE, 4000);
    // MediaStore builds the DATA path from RELATIVE_PATH and DISPLAY_NAME; the file itself is only
    // made afterwards, at the path read back.
    Uri added = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    File song;
    try (Cursor c = app.getContentResolver().query(added, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
      c.moveToFirst();
      song = new File(c.getString(0)); // MediaStore makes the name unique
    }
    // A real file at the stored path, with the same 4000 bytes as the SIZE column.
    make(song.getParentFile(), song.getName(), 4000);

    Recorder rec = scan();
    // the four junk steps, then documents, photos, screenshots, thumbnails, music and videos
    runUntil(() -> rec.succeeded + rec.mediaDone >= 10);
    assertEquals(1, rec.music.size());
    assertEquals(song.getPath(), rec.music.get(0).getPath());
    assertEquals(4000, rec.music.get(0).getSize());

    // A scan that has ended must not report a timeout, even after 61 s of app time, the span the
    // hang test needs to reach it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    assertFalse(rec.timedOut);
  }

  @Test
  public void aCacheFileOfThreeGigabytesCountsWhole() throws Exception {
    File big = make(new File(root, "big"), "movie.bin", 3L << 30); // sparse: takes no room on the disk
    // 3L << 30 is 3 × 2^30 = 3,221,225,472 bytes, above Integer.MAX_VALUE (2,147,483,647), so the
    // assertion holds only if the size is kept as a long throughout.
    assertEquals(3L << 30, FileSizeCalculator.computeSize(app, big));
  }

  @Test
  public void scanEndsWithOnTimeOutWhenATaskHangs() throws Exception {
    // opening a FIFO blocks until a writer comes: the app-cache task hangs on it
    File fifo = new File(root, "Android/data/org.telegram.messenger/cache/pipe");
    fifo.getParentFile().mkdirs();
    // mkfifo must exit 0, so this test needs the mkfifo program on the host.
    assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
    try {
      Recorder rec = scan();
      // Only three ends arrive (ad, apk and residual), because the cache step stays blocked on the
      // FIFO.
      runUntil(() -> rec.succeeded >= 3);
      assertEquals(3, rec.succeeded);
      // Before the clock is advanced, no timeout has fired.
      assertFalse(rec.timedOut);

      // 61 s of looper time makes onTimeOut fire while the cache step has still not succeeded.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
      assertTrue(rec.timedOut);
      assertFalse(rec.cacheDone);
    } finally {
      new RandomAccessFile(fifo, "rw").close(); // a writer lets the hung task go (read-write opens never block)
      fifo.delete(); // a later scan of the same storage must not hang on it
    }
  }

  @Test
  public void cleaningDeletesSelectedEntriesAlsoOfGroupsNeverExpanded() throws Exception {
    // Two getParentFile calls give .adcache itself, so the ad entry is a folder with a nested
    // folder inside it.
    File ad = make(new File(root, ".adcache/img"), "banner.dat", 3000).getParentFile().getParentFile();
    File log = make(new File(root, "logs"), "app.log", 200);
    // Init readies the AppDataMgr singleton whose Prefs hold the junk lists that deleteSelected is
    // expected to empty.
    AppDataMgr.GetSingletion().Init();
    PrefsInfo prefs = AppDataMgr.GetSingletion().Prefs;
    AdvBean adBean = new AdvBean();
    adBean.setPath(ad.getAbsolutePath() + "/");
    adBean.setSize(3000);
    LogBean logBean = new LogBean();
    logBean.setPath(log.getAbsolutePath());
    logBean.setSize(200);
    // Mutable copies are stored here, since a list from List.of alone cannot be changed.
    prefs.adJunkList = new ArrayList<>(List.of(adBean));
    prefs.logJunkList = new ArrayList<>(List.of(logBean));

    // the result screen's groups: ad junk and log junk, each with its entry; neither is expanded
    ArrayList<JunkMotherBean> groups = new ArrayList<>();
    // One group per path, each holding one child of matching size: 3000 for the ad folder and 200
    // for the log file.
    for (String path : new String[] {adBean.getPath(), logBean.getPath()}) {
      JunkChildBean child = new JunkChildBean();
      child.setPath(path);
      child.setSize(path.equals(adBean.getPath()) ? 3000 : 200);
      JunkMotherBean group = new JunkMotherBean();
      group.getJunkChildrenItem().add(child);
      group.setSize(child.getSize());
      groups.add(group);
    }
    JunkManager.getInstance().setCallback(new MyCallback() {});
    NormalExpandableListAdapter adapter = new NormalExpandableListAdapter(groups, app);
    FrameLayout list = new FrameLayout(app);
    // Only the group rows are built, never their children. Once both are built, the total is 3000
    // + 200 = 3200.
    adapter.getGroupView(0, false, null, list);
    adapter.getGroupView(1, false, null, list);
    assertEquals(Long.valueOf(3200), JunkManager.getInstance().getTotalSize());

    JunkManager.getInstance().deleteSelected();

    assertFalse(ad.exists());
    assertFalse(log.exists());
    assertTrue(AppDataMgr.GetSingletion().Prefs.adJunkList.isEmpty());
    assertTrue(AppDataMgr.GetSingletion().Prefs.logJunkList.isEmpty());
  }

  @Test
  public void theDisabledBoxOfARecycledRowLeavesTheEarlierGroupSelected() throws Exception {
    ArrayList<JunkMotherBean> groups = new ArrayList<>();
    // Group 0 holds 3000 bytes; group 1 has size 0, the group whose box is disabled.
    for (long size : new long[] {3000, 0}) {
      JunkMotherBean group = new JunkMotherBean();
      group.setSize(size);
      groups.add(group);
    }
    JunkManager.getInstance().setCallback(new MyCallback() {});
    NormalExpandableListAdapter adapter = new NormalExpandableListAdapter(groups, app);
    FrameLayout list = new FrameLayout(app);
    // The returned row goes back in as convertView for group 1, the way a list recycles rows.
    View row = adapter.getGroupView(0, false, null, list);
    // the list reuses the junk group's row for the empty group, whose box is disabled
    adapter.getGroupView(1, false, row, list).findViewById(t.sdk.api.R.id.checkbox).performClick();
    // The click on the disabled box of the reused row must leave group 0 selected, so the total
    // stays 3000.
    assertEquals(Long.valueOf(3000), JunkManager.getInstance().getTotalSize());
  }
}
