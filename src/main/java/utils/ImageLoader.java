package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images from the app's assets.
 */
public abstract class ImageLoader {

    /** Shows the asset at assetPath in view; placeholder and error may be null. */
    public static void loadImageSimple(String assetPath, ImageView view, Drawable placeholder, Drawable error) {
        RequestBuilder<Drawable> request = Glide.with(view).load("file:///android_asset/" + assetPath);
        if (placeholder != null) request = request.placeholder(placeholder);
        if (error != null) request = request.error(error);
        request.into(view);
    }

    /** The asset at path as a bitmap, or null when it can't be read. */
    public static Bitmap loadAssetBitmap(String path) {
        try (InputStream in = Utils.getApp().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
