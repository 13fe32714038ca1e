/*
 * Spins its image around its centre without end, starting from construction, and uses the
 * rotateSpeed attribute as the time in milliseconds for one full turn.
 */
package tp.ai.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import tp.ai.common.R;

public class AutoRotateImage extends AppCompatImageView {

    public static final String logTag = AutoRotateImage.class.getSimpleName();
    public long rotateSpeed;

    public final void playAnim(){
        Log.d(logTag, "PlayAnim: " + rotateSpeed);

        // The pivot is half the view's own width and height, so the image turns about its centre.
        RotateAnimation rotateAnim = new RotateAnimation(0F ,360F, Animation.RELATIVE_TO_SELF ,0.5F ,Animation.RELATIVE_TO_SELF ,0.5F);
        rotateAnim.setDuration(rotateSpeed);
        // A repeat count of -1 is Animation.INFINITE, and the linear interpolator keeps the
        // angular speed even through each turn.
        rotateAnim.setRepeatCount(-1);
        rotateAnim.setInterpolator(new LinearInterpolator());

        startAnimation(rotateAnim);
    }

    public AutoRotateImage(Context context) {
        this(context, null);
    }

    public AutoRotateImage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRotateImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoRotateImage);
        // Defaults to 3000, which is one turn every three seconds. Changing rotateSpeed later
        // takes effect only when playAnim is called again.
        rotateSpeed = typedArray.getInteger(R.styleable.AutoRotateImage_rotateSpeed, 3000);
        typedArray.recycle();

        playAnim();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
