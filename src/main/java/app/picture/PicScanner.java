/*
 * Collects images from external storage in two independent ways and returns each batch as a raw
 * List of PicInfo. findImagesOnDisk walks the storage root and two directory levels beneath it. It
 * keeps each file that isValidImage can decode and whose path has no dot-prefixed segment.
 * queryMediaStoreImages reads MediaStore rows sorted by date taken and keeps rows from the DCIM,
 * Camera or Pictures buckets whose file still exists. It needs JunkCleaner to supply an
 * application context.
 */
package app.picture;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.install.JunkCleaner;

public abstract class PicScanner {
    /**
     * Formats megabyte and gigabyte sizes with at most two decimals, so 1.5 stays "1.5" and 2.456
     * becomes "2.46".
     */
    public static DecimalFormat sFormatter = new DecimalFormat("#.##");
    /**
     * Every column that queryMediaStoreImages looks up with getColumnIndex must be listed here,
     * because a missing column makes getColumnIndex return -1.
     */
    public static final String[] MEDIA_PROJECTION = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT
    };
    public static final String[] DIMENSION_PROJECTION = {MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH};

    /*扫描外部存储前三层目录中的图片
    * return List<PicInfo>
    * */
    public static List findImagesOnDisk(){
        List images = new ArrayList();
        File picRoot = Environment.getExternalStorageDirectory();
        File[] rootFiles = picRoot.listFiles();
        // listFiles returns null when the root can't be listed, and the method then returns an
        // empty list instead of failing.
        if (rootFiles == null) {
            return images;
        }
        // Only three depths are visited: files directly in the root, files in its folders, and
        // files one level further down; nothing deeper is listed.
        for (File folder : rootFiles) {
            if (folder.isFile()) {
                boolean isPic = isValidImage(folder.getPath());
                if (isPic) {
                    long dateModified = folder.lastModified();
                    // Any path containing "/." is a dot-prefixed entry or lies inside one, so
                    // "/x/.cache/a.jpg" and "/x/.a.jpg" are both skipped.
                    if (!folder.getPath().contains("/.")) {
                        // Both date strings hold the file's last-modified time in milliseconds,
                        // because the file system gives no separate taken or added time here.
                        PicInfo pic = new PicInfo(folder.getPath(), String.valueOf(folder.lastModified()), String.valueOf(folder.lastModified()), dateModified, folder.length());
                        images.add(pic);
                    }
                }
                // Files stop here, so only directories reach the second-level listing below.
                continue;
            }
            // Second level: the entries of each top-level folder are read; a folder whose listing
            // is null is skipped.
            if (folder.listFiles()!=null) {
                for (File f : folder.listFiles()) {
                    if(f.isFile()){
                        boolean isPic = isValidImage(f.getPath());
                        if (isPic) {
                            long dateModified = f.lastModified();
                            if (!f.getPath().contains("/.")) {
                                PicInfo pic = new PicInfo(f.getPath(),
                                        String.valueOf(f.lastModified()),
                                        String.valueOf(f.lastModified()),
                                        dateModified, f.length());
                                images.add(pic);
                            }
                        }
                        continue;
                    }
                    if(f.listFiles() == null){
                        continue;
                    }
                    // Third level: only files are kept, and folders found here are not entered.
                    for (File ff : f.listFiles()) {
                        if (ff.isFile()){
                            boolean isPic = isValidImage(ff.getPath());
                            if (isPic) {
                                long dateModified = ff.lastModified();
                                if (!ff.getPath().contains("/.")) {
                                    PicInfo pic = new PicInfo(ff.getPath(),
                                            String.valueOf(ff.lastModified()),
                                            String.valueOf(ff.lastModified()),
                                            dateModified, ff.length());
                                    images.add(pic);
                                }
                            }
                        }
                    }
                }
            }
        }
        return images;
    }

    public static boolean isValidImage(String path) {
        // Null or empty paths return false before any file is touched.
        if ((path == null) || (path.isEmpty())) {
            return false;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory reads only the header and fills outWidth and
        // outHeight without allocating pixels. It leaves both at -1 when the file can't be decoded
        // as an image.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bitmapOptions);
        return (bitmapOptions.outWidth != -1) && (bitmapOptions.outHeight != -1);
    }

    //通过Cursor 询问Mediastore，返回List<PicInfo>
    public static List queryMediaStoreImages() {
        Context mActivity;
        final Uri imgUri = Media.EXTERNAL_CONTENT_URI;
        // Without an application context from JunkCleaner there is no ContentResolver to query, so
        // an empty list is returned.
        if(JunkCleaner.getAppContext()!=null){
            mActivity = JunkCleaner.getAppContext();
        }else{
            return new ArrayList<>();
        }

        // Rows come back sorted by DATE_TAKEN ascending; query may return null, which both the
        // guard below and the final close check allow for.
        Cursor cursor = mActivity.getContentResolver()
                .query(imgUri, MEDIA_PROJECTION, null,null, Media.DATE_TAKEN + " asc");
        List pics = new ArrayList();
        // The do-while runs only if a first row exists. Each continue inside it jumps to
        // moveToNext, so skipped rows still advance the cursor.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                //根据mediaStore.image.bucketName获取图片
                String bucketName = cursor.getString(cursor
                        .getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                if(TextUtils.isEmpty(bucketName)){
                    continue;
                }

                // The bucket match ignores case, so "camera" or "dcim" pass while rows from any
                // other album are dropped.
                if (!bucketName.equalsIgnoreCase("DCIM")
                        && !bucketName.equalsIgnoreCase("Camera")
                        && !bucketName.equalsIgnoreCase("Pictures")){
                    continue;
                }

                String path =  cursor.getString(cursor.getColumnIndex(Media.DATA));
                // The display name is cut down to a base name: a trailing slash segment is
                // removed, then everything up to the last slash, then the extension. For example
                // "a/b/" becomes "b" and "IMG_1.jpg" becomes "IMG_1".
                String name = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
                if(name!=null){
                    if(TextUtils.isEmpty(name)){
                        name = "";
                    }else {
                        if(name.endsWith("/")){
                            int start = name.lastIndexOf("/");//返回指定字符在此字符串中最后一次出现处的索引
                            if(start >= 0 || start < name.length()){
                                name = name.substring(0, start);//返回一个新的字符串，它是此字符串的一个子字符串。
                            }
                        }
                        int start = name.lastIndexOf("/");
                        if(start != -1){
                            name = name.substring(start + 1);
                        }
                    }

                    int dot = name.lastIndexOf(".");
                    // Requiring dot > 0 keeps names that begin with a dot, so ".nomedia" is left
                    // whole.
                    if(dot > 0){
                        name = name.substring(0, dot);
                    }
                }


                long size = cursor.getLong(cursor
                        .getColumnIndex(Media.SIZE));
                String sizeStr;
                if (size > 0) {
                    double sizeNumerical = size*1.0;
                    // Sizes of 1024 bytes or more are divided by 1024 repeatedly, up to GB. For
                    // example, 1536 becomes 1.5 KB and is truncated to "1", while 1,572,864
                    // becomes 1.5 MB and is formatted as "1.5".
                    if (size >= 1024) {
                        String unit = "B";
                        if (sizeNumerical >= 1024) {
                            sizeNumerical /= 1024;
                            unit = "KB";
                            if (sizeNumerical >= 1024) {
                                sizeNumerical /= 1024;
                                unit = "MB";
                            }
                            if (sizeNumerical >= 1024) {
                                sizeNumerical /= 1024;
                                unit = "GB";
                            }
                        }

                        // truncate fractional part to integer for sizes in bytes and kilobytes.
                        if (unit.equals("MB") || unit.equals("GB")) {
                            sizeStr = sFormatter.format(sizeNumerical);
                        } else {
                            sizeStr = Integer.toString((int) sizeNumerical);
                        }
                    }
                }


                String mimeType = cursor.getString(cursor
                        .getColumnIndex(Media.MIME_TYPE));

                String dateAdded = cursor.getString(cursor
                        .getColumnIndex(Media.DATE_ADDED)),
                        dateModified = cursor.getString(cursor
                                .getColumnIndex(Media.DATE_MODIFIED)),
                        dateTaken = cursor.getString(cursor
                                .getColumnIndex(Media.DATE_TAKEN)),
                        bucket = cursor.getString(cursor
                                .getColumnIndex(Media.BUCKET_DISPLAY_NAME)),
                        bucketId = String.valueOf(cursor.getLong(cursor
                                .getColumnIndex(Media.BUCKET_ID)));

                // A null DATE_TAKEN falls back to DATE_ADDED, so each record carries a date
                // string.
                dateTaken = dateTaken == null ? dateAdded : dateTaken;

                String id = String.valueOf(cursor.getLong(cursor
                        .getColumnIndex(Media._ID)));
                long did;
                // Ids with fewer than 18 digits are parsed back to a long and passed as the fourth
                // constructor argument; longer ids give 0.
                did = (id.length() < 18) ? Long.parseLong(id) : 0;
                PicInfo picInfo = new PicInfo(path, dateAdded, dateTaken, did, size);
                picInfo.getDateAdded();
                picInfo.getPath();
                {
                    // Rows whose file is gone or is a directory are dropped, so each returned
                    // PicInfo names an existing file.
                    File file = new File(picInfo.getPath());

                    if (file.exists() && file.isFile()) {
                        pics.add(picInfo);
                    }
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed after the loop whether or not any row matched; a null cursor is
        // skipped.
        if (cursor != null) {
            cursor.close();
        }
        return pics;
    }
}
