/*
 * Starts its drawable as a frame animation after construction, and again whenever setImageResource
 * sets a new drawable.
 */
package tp.ai.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ResourceUtils;

public class FrameAnimView extends AppCompatImageView {

    @Override
    public void setImageResource(int resId) {
        Drawable drawable = ResourceUtils.getDrawable(resId);
        setImageDrawable(drawable);
        startAnim();
    }

    public final void startAnim(){
        // The drawable must be an AnimationDrawable or null; any other type makes this cast fail.
        AnimationDrawable animation = (AnimationDrawable) getDrawable();
        if (animation != null){
            animation.start();
        }
    }
    public final void postStartAnim(){
        // Posting runs startAnim later, from the view's message queue, rather than inside the
        // constructor.
        post(this::startAnim);
    }

    public FrameAnimView(Context context) {
        super(context);
        postStartAnim();
    }

    public FrameAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        postStartAnim();
    }

    public FrameAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        postStartAnim();
    }
}
