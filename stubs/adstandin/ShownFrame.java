// Shared part of the ad-network stand-ins' view ads (banner, MREC, native views): a FrameLayout that reports once it is shown.
package adstandin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ShownFrame extends FrameLayout {
    private Runnable onShown;

    public ShownFrame(Context context) {
        super(context);
    }

    public ShownFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Posts r the first time this view is on screen (at once if it is now); null cancels. */
    public void whenShown(Runnable r) {
        onShown = r;
        check();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        check();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        check();
    }

    private void check() {
        if (onShown != null && isShown()) {
            Runnable r = onShown;
            onShown = null;
            StandInAdActivity.post(r);
        }
    }
}
