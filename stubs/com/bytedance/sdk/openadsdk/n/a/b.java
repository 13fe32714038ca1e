// Stand-in for the Pangle SDK's view-visibility check task (n.a.b) that n.a.c extends and n.a.g runs.
package com.bytedance.sdk.openadsdk.n.a;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.model.q;

import java.lang.ref.WeakReference;

public abstract class b {
    protected WeakReference<View> a;
    private final int id;
    private final int duration;
    private final int interval;
    private int seenFor;

    public b(Integer id, View view, q model, int duration, int interval) {
        a = new WeakReference<>(view);
        this.id = id == null ? 0 : id;
        this.duration = duration;
        this.interval = interval;
    }

    /** The task's id (n.a.g queues it under this id). */
    public int k() {
        return id;
    }

    /** The kind of run: 1 = a check (g()). */
    public int b() {
        return 1;
    }

    /** Delay before the next check, in ms. */
    public int f() {
        return interval;
    }

    public void b(int delayTime) {
    }

    public void d() {
    }

    /** Whether the view is on screen now. */
    public boolean c() {
        View view = a.get();
        return view != null && f.a(view, false);
    }

    /** One check: the time seen grows while the view is on screen and restarts when it is not. */
    public void g() {
        seenFor = c() ? seenFor + f() : 0;
    }

    public void h() {
    }

    /** Done once the view was seen for the whole duration. */
    public boolean i() {
        return seenFor >= duration;
    }

    /** Checks go on while the view exists. */
    public boolean l() {
        return a.get() != null;
    }
}
