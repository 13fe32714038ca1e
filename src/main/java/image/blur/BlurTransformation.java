/*
 * Glide transformation that blurs the incoming bitmap with a stack blur of the given radius. Both
 * radius and version go into the disk cache key, so changing either one produces a separate cached
 * result.
 */
package image.blur;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    public final int radius;
    public final int version;

    public BlurTransformation(int radius, int version) {
        this.radius = radius;
        this.version = version;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return ImageUtils.stackBlur(toTransform, radius, true);
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // For example, radius 25 and version 2 give the key text
        // "tp.ai.utils.img.BlurTransformation.125_2".
        messageDigest.update(("tp.ai.utils.img.BlurTransformation.1" + radius + "_" + version).getBytes());
    }

}
