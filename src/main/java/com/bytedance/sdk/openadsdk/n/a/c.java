/*
 * Subclass of b that gives its parent a fixed 1000 and the caller's interval, reports 100 from
 * f(), and ignores b(int). c() checks whether the view is large by area, classifying it once the
 * view has a size, then returns f.a for the view with that result.
 */
package com.bytedance.sdk.openadsdk.n.a;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.model.q;

public class c extends b {

    private int d = -1;

    @Override
    public int f() {
        // g's handler uses f() as the message delay, so each queueing of this object is sent 100
        // ms later.
        return 100;
    }

    public c(Integer frameIndex, View view, q model, int interval) {
        super(frameIndex, view, model, 1000, interval);
        b(view);
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void b(int delayTime) {
        //doNothing
    }

    @Override
    public boolean c() {
        // Returns false when the reference is null or holds no view.
        if (a != null && a.get() != null) {
            View view = a.get();
            // Views that had no size when the constructor ran are classified here on a later call,
            // once layout has given them a size.
            if (d == -1) {
                b(view);
            }
            return f.a(view, d == 1);
        }
        return false;
    }

    // 1 when the view area reaches 242500 px, 0 when smaller; stays -1 until the view has a size
    private void b(View view) {
        if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            if (width > 0 && height > 0) {
                d = width * height >= 242500 ? 1 : 0;
            }
        }
    }
}
