/*
 * Once blurring is switched on, replaces each image it is given with a copy blurred by
 * RenderScript's intrinsic blur at radius 25. setImageResource and setImageBitmap both reach
 * setImageDrawable, where the blur is applied, and setBlurEnabled runs it again on the current
 * drawable. Blurring starts disabled, so images set while the view is being built are shown
 * unblurred.
 */
package tp.ai.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BlurImageView extends AppCompatImageView {

    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    /**
     * Stays false while the superclass constructor runs, so an image set from attributes there
     * skips blur before initBlur has created the script.
     */
    public boolean blurEnabled;

    public BlurImageView(Context context) {
        super(context);
        initBlur();
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBlur();
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBlur();
    }

    /**
     * Writes into a new ARGB_8888 bitmap of the same size and leaves the input bitmap as it is.
     * Both allocations are destroyed after the copy, and the RenderScript context is kept for
     * later calls.
     */
    public final Bitmap blur(Bitmap bitmap) {
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

        blurScript.setInput(tmpIn);
        blurScript.setRadius(25f); // 设置模糊半径
        blurScript.forEach(tmpOut);

        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        return outputBitmap;
    }

    public final void initBlur() {
        renderScript = RenderScript.create(getContext());
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurEnabled = false;
    }

    public final void applyBlur() {
        Drawable drawable = getDrawable();
        if (drawable == null || !blurEnabled) {
            return;
        }
        // setImageDrawable blurs the current image once.
        setImageDrawable(drawable);
    }

    /**
     * Turning blur off affects only images set afterwards; the drawable already shown stays
     * blurred.
     */
    public void setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
        applyBlur();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The platform routes this through setImageDrawable, which applies the blur while enabled.
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A drawable that is not a BitmapDrawable needs a positive intrinsic size, because
        // drawableToBitmap renders it at that size; any other drawable is shown unblurred.
        if (blurEnabled && drawable != null && (drawable instanceof BitmapDrawable
                || (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0))) {
            Bitmap blurredBitmap = blur(RoundRecImageView.drawableToBitmap(drawable));
            super.setImageDrawable(new BitmapDrawable(getResources(), blurredBitmap));
        } else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Loads the resource here and routes it through setImageDrawable, so resource images are
        // blurred too.
        setImageDrawable(getResources().getDrawable(resId));
    }
}
