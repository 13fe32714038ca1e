/*
 * Checks DirectoryWalker.walk and PathScanner.findMatchingPaths on folders built on the emulated
 * storage. The walk's results are NameComparator items; names() pulls out their name strings and
 * sorts them, so the assertions don't depend on walk order.
 */
package app.fs;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import app.junk.NameComparator;
import app.scan.PathScanner;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The folder walk under the video and path scans: how deep it goes, and the pattern that picks folders. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryWalkerTest {

  /**
   * Casts each result to NameComparator, so a list holding anything else fails with a
   * ClassCastException.
   */
  static List<String> names(List<?> found) {
    List<String> names = new ArrayList<>();
    for (Object item : found) {
      names.add(((NameComparator) item).name);
    }
    Collections.sort(names);
    return names;
  }

  @Test
  public void theWalkGoesAsDeepAsAskedAndListsFoldersAlsoWithoutAResultList() throws Exception {
    File root = new File(Environment.getExternalStorageDirectory(), "walk");
    new File(root, "sub/deeper").mkdirs();
    new File(root, "a.txt").createNewFile();
    new File(root, "sub/b.txt").createNewFile();
    List<String> roots = Arrays.asList(root.getPath());

    ArrayList files = new ArrayList();
    ArrayList dirs = new ArrayList();
    // With depth 2 the walk reaches sub/deeper and sub/b.txt, files and folders go to separate
    // lists, and the root itself is not listed.
    DirectoryWalker.walk(files, dirs, roots, new HashMap(), true, 2);
    assertEquals(Arrays.asList(root + "/a.txt", root + "/sub/b.txt"), names(files));
    assertEquals(Arrays.asList(root + "/sub", root + "/sub/deeper"), names(dirs));

    ArrayList onlyDirs = new ArrayList();
    // With depth 1 and a null file list, only sub, one level down, is found, and files are not
    // collected.
    DirectoryWalker.walk(null, onlyDirs, roots, new HashMap(), true, 1);
    assertEquals(Arrays.asList(root + "/sub"), names(onlyDirs));
  }

  @Test
  public void findMatchingPathsKeepsTheFoldersThatMatchThePattern() {
    File root = new File(Environment.getExternalStorageDirectory(), "videos");
    new File(root, "Movie1").mkdirs();
    new File(root, "other").mkdirs();
    // The pattern /movie\d matches Movie1 despite the capital M, so the match ignores case;
    // "other" has no digit and is dropped.
    assertEquals(Arrays.asList(root + "/Movie1"), PathScanner.findMatchingPaths(root.getPath(), "/movie\\d"));
  }
}
