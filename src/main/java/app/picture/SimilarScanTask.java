/*
 * Finds groups of visually similar photos in the background and reports them one group at a time.
 * scan() merges MediaStore and on-disk image lists, drops screenshots, sorts by date added, then
 * groupByTime() keeps only pictures added close together. loadThumbnails() reduces each kept
 * picture to an 8x8 bitmap and computeHash() stores a 64-bit average-hash fingerprint on it.
 * clusterByHash() gathers pictures whose fingerprints differ by at most maxDistance bits and
 * publishes each multi-picture cluster, which onProgressUpdate() hands to the callback on the UI
 * thread; onPostExecute() then signals completion.
 */
package app.picture;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.cloud.cleanjunksdk.task.SimilarScanCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.install.JunkCleaner;

public final class SimilarScanTask extends AsyncTask<Object, Object, Boolean> {

    public SimilarScanCallBack callback;
    /**
     * Largest Hamming distance, in bits, for two fingerprints to count as similar; values outside
     * 0..64 fall back to 15 in clusterByHash().
     */
    public int maxDistance = 0;

    /**
     * Static, so it is shared by every task instance; it is compared directly against differences
     * of getDateAdded() values.
     */
    public static int timeWindow = 1000 * 100;
    /**
     * Set by cancelScan(); it is only read to suppress error reporting, so the scan itself keeps
     * running.
     */
    public boolean cancelled;

    public SimilarScanTask(SimilarScanCallBack callback2, int smilarValue) {
        callback = callback2;
        maxDistance = smilarValue;
    }

    public void cancelScan() {
        cancelled = true;
    }

    @Override
    public Boolean doInBackground(Object... objects) {
        return scan();
    }

    public Boolean scan() {
        int maxDist = maxDistance;
        int timeWin = timeWindow;
        // Disk results are appended unless some MediaStore path ends with the disk path, so a
        // picture found both ways appears once.
        List<PicInfo> imgLst = PicScanner.queryMediaStoreImages();
        List<PicInfo> files = PicScanner.findImagesOnDisk();
        for (int j = 0; j < files.size(); j++) {
            PicInfo mImageInfo = files.get(j);
            boolean has = false;
            for (int k = 0; k < imgLst.size(); k++) {
                if (imgLst.get(k).getPath().endsWith(mImageInfo.getPath())) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                imgLst.add(mImageInfo);
            }
        }
        // Iterates backwards so removing an entry does not shift the next one to be checked.
        for (int j = imgLst.size() - 1; j >= 0; j--) {
            imgLst.get(j).getPath();
            if (imgLst.get(j).getPath().toLowerCase(Locale.ROOT).contains("screenshot"))
                imgLst.remove(j);
        }
        // groupByTime() depends on this ascending date-added order to build runs of neighbouring
        // pictures.
        Collections.sort(imgLst, new NameComparator(this));
        for (int k = 0; k < imgLst.size(); k++) {
            imgLst.get(k).getPath();
            imgLst.get(k).getDateAdded();
        }

        List<PicGroup> group = null;
        try {
            group = groupByTime(imgLst, timeWin);
        } catch (Exception exc) {
            if (!cancelled) {
                exc.printStackTrace();
            }
        }
        // A failed grouping ends the scan with no groups emitted, but onPostExecute() still
        // reports completion.
        if (group == null)
            return true;

        loadThumbnails(group);
        for (int j = 0; j < group.size(); j++) {
            PicGroup mImageGroup = group.get(j);
            for (int k = 0; k < mImageGroup.getItems().size(); k++) {
                PicInfo mImageInfo = mImageGroup.getItems().get(k);
                mImageInfo.getPath();
                mImageInfo.getDateAdded();
                mImageInfo.getFingerprint();
            }
        }
        clusterByHash(group, maxDist);
        return true;
    }

    /**
     * Pictures already marked selected are skipped; computeHash() sets that mark, so each picture
     * is hashed at most once.
     */
    public void loadThumbnails(final List<PicGroup> imgLst) {
        if (JunkCleaner.getAppContext() == null)
            return;
        ContentResolver contentResolver = JunkCleaner.getAppContext().getContentResolver();
        for (int i = 0; i < imgLst.size(); i++) {
            for (int j = 0; j < imgLst.get(i).getItems().size(); j++) {
                if (!imgLst.get(i).getItems().get(j).isSelected()) {
                    try {
                        // The path is stored in shared scan state before any decode so the
                        // fallback below reads the current picture's path.
                        PicScanState.lastScanPath = imgLst.get(i).getItems().get(j).getPath();
                        Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                                contentResolver,
                                imgLst.get(i).getItems().get(j).getDateModified(),
                                MediaStore.Images.Thumbnails.MINI_KIND, null
                        );
                        if (thumbnail == null) {
                            // No system thumbnail: decode the file and scale it down
                            imgLst.get(i).getItems().get(j).getPath();
                            String path = PicScanState.lastScanPath;
                            // The fallback decodes at half resolution (inSampleSize 2) and fits
                            // the result into a 512-pixel box. For a 4000x3000 file the decode
                            // gives 2000x1500, scale is min(0.256, 0.341) = 0.256, giving 512x384.
                            final int REQUIRED_SIZE = 512;
                            BitmapFactory.Options o = new BitmapFactory.Options();
                            o.inJustDecodeBounds = false;
                            o.inSampleSize = 2;
                            Bitmap src = BitmapFactory.decodeFile(path, o);
                            float scale = Math.min(((float) REQUIRED_SIZE / (float) src.getWidth()), ((float) REQUIRED_SIZE / (float) src.getHeight()));
                            int dstWidth = Math.round((float) src.getWidth() * scale);
                            int dstHeight = Math.round((float) src.getHeight() * scale);
                            thumbnail = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);
                        }
                        if (thumbnail != null) {
                            // Scales each axis independently to exactly 8x8, ignoring aspect
                            // ratio, as computeHash() reads a fixed 8x8 grid.
                            float scaleWidth = ((float) 8) / (float) thumbnail.getWidth();
                            float scaleHeight = ((float) 8) / (float) thumbnail.getHeight();
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleWidth, scaleHeight);
                            Bitmap resizedBitmap = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, false);
                            computeHash(resizedBitmap, imgLst.get(i).getItems().get(j));
                        }
                    } catch (final Exception ex) {
                        if (!cancelled) {
                            callback.onSmilarleError(10);
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // Average hash of the 8x8 grayscale bitmap
    public void computeHash(Bitmap resizedBitmap, PicInfo info) {
        int[] hashes = new int[64];
        int sum = 0;
        for (int yPixel = 0; yPixel < 8; yPixel++) {
            for (int xPixel = 0; xPixel < 8; xPixel++) {
                int col = resizedBitmap.getPixel(yPixel, xPixel);
                int red = (col >> 16) & 0xFF;
                int green = (col >> 8) & 0xFF;
                int blue = (col >> 0) & 0xFF;
                // Gray level uses weights 0.3, 0.59 and 0.11 for red, green and blue, giving
                // 0..255; the sum of 64 cells cannot overflow an int.
                int colorGray = (int) ((double) red * 0.3 + (double) green * 0.59 + (double) blue * 0.11);
                hashes[yPixel * 8 + xPixel] = colorGray;
                sum += colorGray;
            }
        }
        // Integer division; each cell at or above this mean sets a fingerprint bit, cells below
        // leave it clear.
        int average = sum / 64;
        long finger1 = 0, finger2 = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                int hashV = hashes[y * 8 + x];
                if (hashV >= average) {
                    // The first 32 cells are packed into finger1 at their own index bit; the
                    // remaining cells go to finger2, which is moved into the high half at the end.
                    if (y * 8 + x < 32)
                        finger1 += 1L << (y * 8 + x);
                    else
                        finger2 += 1 << (y * 8 + x - 31);
                } else {
                    if (y * 8 + x < 32)
                        finger1 += 0 << (y * 8 + x);
                    else
                        finger2 += 0 << (y * 8 + x - 31);
                }
            }
        }

        info.setFingerprint((finger2 << 32) + finger1);
        // Marks the picture as hashed so loadThumbnails() will not process it again.
        info.setSelected(true);
    }

    // Groups each picture with the later ones added within range of it; single-picture groups are dropped
    public static List<PicGroup> groupByTime(List<PicInfo> fileList, int range) {
        if (fileList == null)
            return null;
        List<PicGroup> group = new ArrayList<>();
        // Each group starts at i and takes every later picture whose date added is within range of
        // the start picture, not of its previous neighbour. Because the list is sorted, the
        // matches form one run, and i jumps past it; e.g. with range 100 and dates 0, 50, 90, 300,
        // the first group is 0, 50, 90 and the next starts at 300.
        for (int i = 0; i < fileList.size() - 1; i++) {
            int start = i + 1;
            List<PicInfo> imgLst = new ArrayList<>();
            imgLst.add(fileList.get(i));
            int end = start;
            long prev = Long.valueOf(imgLst.get(0).getDateAdded());
            int end1 = end;
            while (end < fileList.size()) {
                long date = Long.valueOf(fileList.get(end).getDateAdded());
                if (date - prev > range) {
                } else {
                    end1 = end + 1;
                    imgLst.add(fileList.get(end));
                }
                end++;
            }
            if (end1 > start)
                i = end1 - 1;
            group.add(new PicGroup(imgLst.get(0).getDateAdded(), imgLst));
        }
        // Removing a single-picture group leaves it out of hashing entirely.
        for (int i = group.size() - 1; i >= 0; i--) {
            if (group.get(i).getItems().size() == 1)
                group.remove(i);
        }
        return group;
    }

    public void clusterByHash(List<PicGroup> group, int smilarValue) {
        int threshold = smilarValue;
        if (threshold < 0 || threshold > 64) {
            threshold = 15;
        }

        List<PicSimilarInfo> imgLst = new ArrayList<>();
        List<PicInfo> allImages = new ArrayList<>();
        // All grouped pictures are flattened, so clustering can join pictures from different time
        // groups.
        for (int i = 0; i < group.size(); i++) {
            PicGroup subGroup = group.get(i);
            List<PicInfo> imgSubLst = new ArrayList<>(subGroup.getItems());
            for (int j = 0; j < imgSubLst.size(); j++)
                allImages.add(imgSubLst.get(j));
        }
        // Greedy clustering: each picture not yet taken becomes a root and claims every later
        // untaken picture within threshold of the root's own fingerprint. The hidden flag marks
        // pictures already claimed, and every root forms a cluster, even alone.
        for (int rootIndex = 0; rootIndex < allImages.size(); rootIndex++) {
            List<PicInfo> group1 = new ArrayList<>();
            if (allImages.get(rootIndex).isHidden())
                continue;
            group1.add(allImages.get(rootIndex));
            allImages.get(rootIndex).setHidden(true);
            for (int k = rootIndex + 1; k < allImages.size(); k++) {
                if (allImages.get(k).isHidden())
                    continue;
                long finger1 = allImages.get(rootIndex).getFingerprint();
                long finger2 = allImages.get(k).getFingerprint();
                if (hammingDistance(finger1, finger2) <= threshold) {
                    group1.add(allImages.get(k));
                    allImages.get(k).setHidden(true);
                }
            }
            PicSimilarInfo grp = new PicSimilarInfo(group1.get(0).getDateAdded(), group1);
            long getfinger = group1.get(0).getFingerprint();
            grp.setBaseFinger(getfinger);
            imgLst.add(grp);
        }
        for (int i = 0; i < imgLst.size(); i++) {
            PicSimilarInfo subGroup = imgLst.get(i);
            List<PicInfo> group1 = subGroup.getItems();
            // Largest picture first
            Collections.sort(group1, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    PicInfo res1 = (PicInfo) o1;
                    PicInfo res2 = (PicInfo) o2;
                    if (res1.getSize() > res2.getSize())
                        return -1;
                    else if (res1.getSize() == res2.getSize())
                        return 0;
                    return 1;
                }
            });
            // The largest picture stays visible and marked similar; the others are hidden, and
            // their presence marks the cluster as selected.
            for (int j = 0; j < group1.size(); j++) {
                if (j == 0) {
                    group1.get(j).setHidden(false);
                    group1.get(j).setSimilar(true);
                } else {
                    imgLst.get(i).setSelected(true);
                    group1.get(j).setHidden(true);
                    group1.get(j).setSimilar(false);
                }
            }
            PicSimilarInfo grp = imgLst.get(i);
            // Only clusters of two or more are published, with a 50 ms pause before each.
            if (group1.size() > 1) {
                grp.setItems(group1);
                try {
                    Thread.sleep(50);
                } catch (Exception ex) {
                    ex.getLocalizedMessage();
                }
                this.publishProgress(grp);
            }
        }
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        callback.onSmilarScanFinish();
    }

    /**
     * Runs on the UI thread for each published cluster and reapplies the same first-visible,
     * rest-hidden marking before passing it to the callback.
     */
    @Override
    public void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        PicSimilarInfo subGroup = (PicSimilarInfo) values[0];
        List<PicInfo> group1 = subGroup.getItems();
        for (int j = 0; j < group1.size(); j++) {
            if (j == 0) {
                group1.get(j).setHidden(false);
                group1.get(j).setSimilar(true);
            } else {
                subGroup.setSelected(true);
                group1.get(j).setHidden(true);
                group1.get(j).setSimilar(false);
            }
            group1.get(j).isSimilar();
            group1.get(j).getPath();
        }
        subGroup.setItems(group1);
        callback.onSmilarEmitOne(subGroup);
    }

    // Number of differing bits between the two fingerprints
    public static int hammingDistance(long image1, long image2) {
        // Bits set in the XOR are the positions where the fingerprints differ. The loop counts
        // clear bits and subtracts them from 64; e.g. 0b1011 vs 0b0001 gives XOR 0b1010, 62 clear
        // bits, distance 2.
        long x = image1 ^ image2;
        final int setBits = 64;
        int dist = 0;
        for (int i = 0; i < setBits; i++) {
            long a = x & (1L << i);
            if (a == 0)
                dist++;
        }
        return setBits - dist;
    }

    /**
     * Orders pictures by comparing their date-added values, ascending; the task reference is
     * stored but not used in the comparison.
     */
    public final class NameComparator implements Comparator {

        private final SimilarScanTask task;

        public NameComparator(SimilarScanTask task2) {
            task = task2;
        }

        @Override
        public int compare(Object o1, Object o2) {
            PicInfo res1 = (PicInfo) o1;
            PicInfo res2 = (PicInfo) o2;
            return res1.getDateAdded().compareTo(res2.getDateAdded());
        }

    }
}
