/*
 * Robolectric tests of BigFileScanTask with a 1 MiB threshold, run over files created in the
 * emulated external storage directory. The scan helper wires a callback that records each reported
 * path, fails on any error code and sets a flag on finish, then sets the threshold and starts the
 * task. The first test expects exactly the two files above the threshold, one of them nested two
 * folders deep, plus a finish. The second test cancels at once and expects neither reports nor a
 * finish. Both tests wait by sleeping and idling the main looper, so work posted there gets run.
 */
package velmeRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import com.cloud.cleanjunksdk.task.BigFileScanCallBack;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The big-file scan of the junk engine: files at or above the threshold are reported, then the end. */
@RunWith(RobolectricTestRunner.class)
public class BigFileScanTaskTest {

  static File makeFile(File dir, String name, long size) throws Exception {
    dir.mkdirs();
    File f = new File(dir, name);
    try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
      // setLength gives the file its size without writing any content.
      raf.setLength(size);
    }
    return f;
  }

  /** Starts a scan for files of 1 MB and more that records what it reports. */
  private static BigFileScanTask scan(List<String> found, boolean[] finished) {
    BigFileScanTask task = new BigFileScanTask(new BigFileScanCallBack() {
      @Override public void onBigFileEmitOne(BigFile bigFile) { found.add(bigFile.path); }
      @Override public void onBigFileError(int errorCode) { throw new AssertionError("error " + errorCode); }
      @Override public void onBigFileScanFinish() { finished[0] = true; }
    });
    // 1L << 20 is 1,048,576 bytes, and it is set before execute so the scan starts with it.
    task.setMinSize(1L << 20);
    task.execute();
    return task;
  }

  @Test
  public void reportsFilesAboveTheThresholdInTopAndNestedFolders() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File root = Environment.getExternalStorageDirectory();
    File big = makeFile(new File(root, "Movies/trip"), "clip.mp4", 3L << 20);
    File bigTop = makeFile(root, "archive.zip", 2L << 20);
    // 1000 bytes is below the threshold, so note.txt must not be reported.
    makeFile(new File(root, "Download"), "note.txt", 1000);

    List<String> found = new ArrayList<>();
    boolean[] finished = {false};
    scan(found, finished);
    // Up to 100 rounds of 20 ms, about two seconds in all, stopping once the finish arrives.
    for (int i = 0; i < 100 && !finished[0]; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(finished[0]);
    assertEquals(2, found.size());
    assertTrue(found.contains(big.getAbsolutePath()));
    assertTrue(found.contains(bigTop.getAbsolutePath()));
  }

  @Test
  public void cancelStopsTheScanWithoutReportingTheEnd() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File root = Environment.getExternalStorageDirectory();
    for (int i = 0; i < 20; i++) {
      makeFile(new File(root, "dir" + i), "big.bin", 2L << 20);
    }

    List<String> found = new ArrayList<>();
    boolean[] finished = {false};
    BigFileScanTask task = scan(found, finished);
    task.cancel();
    // A fixed wait of about one second, so that a finish or a report arriving late would still be
    // caught.
    for (int i = 0; i < 50; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertFalse(finished[0]);
    assertTrue(found.isEmpty());
  }
}
