// Stand-in for Luban (top.zibin.luban, not served): scales an image down and re-encodes it as JPEG in the target dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Luban {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /** Images are sampled down by powers of two until the long side is below this. */
    private static final int MAX_LONG_SIDE = 1664;
    private static final int JPEG_QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private String targetDir;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            this.renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.compressListener = listener;
            return this;
        }

        /** Compresses each loaded file on a worker thread; the listener hears of each on the main thread. */
        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            // With no target dir this stub writes under the internal cache dir; Luban itself uses
            // the external cache dir.
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            for (File source : files) {
                if (compressListener != null) main.post(compressListener::onStart);
                WORKER.execute(() -> {
                    try {
                        File out = compress(source, dir);
                        if (compressListener != null) main.post(() -> compressListener.onSuccess(out));
                    } catch (Exception e) {
                        if (compressListener != null) main.post(() -> compressListener.onError(e));
                    }
                });
            }
        }

        /**
         * Every image is decoded and re-encoded here, whatever its size; Luban by default hands
         * back files of 100 KB or less unchanged.
         */
        private File compress(File source, File dir) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + source);
            }
            int longSide = Math.max(options.outWidth, options.outHeight);
            // A 4000 px long side gives sample size 4, because 2000 px is still too long; Luban
            // itself picks the size from fixed bands of long side and aspect ratio, not by
            // halving.
            options.inSampleSize = 1;
            while (longSide / options.inSampleSize >= MAX_LONG_SIDE) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) throw new IOException("can't decode " + source);

            int degrees;
            try (InputStream in = new FileInputStream(source)) {
                degrees = new ExifInterface(in).getRotationDegrees();
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("can't create " + dir);
            String name = renameListener != null ? renameListener.rename(source.getAbsolutePath())
                    : System.currentTimeMillis() + ".jpg";
            File out = new File(dir, name);
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            }
            bitmap.recycle();
            return out;
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
