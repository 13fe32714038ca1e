/*
 * Runs b objects on one lazily started HandlerThread. a(b) starts the thread if needed and posts
 * the object with f() as its delay; b(b) removes its pending message. The handler calls g() or h()
 * according to b(). It then calls e.b with k() when i() is true, or posts the object again when
 * l() is true.
 */
package com.bytedance.sdk.openadsdk.n.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.component.utils.l;

public class g {

    /**
     * Volatile so that the unlocked check in b() sees a handler published by another thread.
     */
    private static volatile a a;
    private static HandlerThread b;

    public static void a() {

    }

    /**
     * Has no effect before the handler exists, and any exception thrown while removing the message
     * is swallowed.
     */
    public static void b(b obj) {
        if (obj == null) {
            return;
        }

        if (a != null) {
            try {
                final int id = obj.k();
                if (a.hasMessages(id)) {
                    a.removeMessages(id);
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static void a(b obj) {
        if (obj == null) {
            return;
        }
        // When the thread cannot be started the handler stays null and the object is silently not
        // posted.
        b();
        if (a != null) {
            a.a(obj);
        }
    }

    public static class a extends Handler {
        public a(Looper looper) {
            super(looper);
        }

        public void a(b obj) {
            if (obj == null) {
                return;
            }
            final int id = obj.k();
            // the task id is used as msg.what, so a task is queued only once
            if (!this.hasMessages(id)) {
                Message message = Message.obtain();
                message.what = id;
                message.obj = obj;
                // The delay is f() in milliseconds from now.
                this.sendMessageDelayed(message, obj.f());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            b obj = (b) msg.obj;
            if (obj == null) {
                return;
            }
            final int type = obj.b();
            switch (type) {
                case 1:
                    obj.g();
                    break;
                case 2:
                    obj.h();
                    break;
                // Any type other than 1 or 2 ends the object here, without posting it again.
                default:
                    e.b(obj.k());
                    return;
            }
            if (obj.i()) {
                e.b(obj.k());
            } else {
                if (obj.l()) {
                    // The message being handled has already left the queue, so hasMessages(k()) is
                    // false and this posts the object again unless another post with the same id
                    // is already waiting.
                    a(obj);
                }
            }
        }
    }

    /**
     * Double-checked start: the locked section tests the thread rather than the handler, so a dead
     * thread is replaced by a new thread and a handler on its looper.
     */
    public static void b() {
        if (a != null) {
            return;
        }
        try {
            if (a == null) {
                synchronized (g.class) {
                    if (b == null || !b.isAlive()) {
                        b = new HandlerThread("csj_MRC");
                        b.start();
                        a = new a(b.getLooper());
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable is only logged, leaving the handler null so later a(b) calls do
            // nothing.
            l.e("MRC", e.getMessage());
        }
    }
}
