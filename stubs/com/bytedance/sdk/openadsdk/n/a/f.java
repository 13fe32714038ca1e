// Stand-in for the Pangle SDK's visibility test (n.a.f): whether a view is on screen.
package com.bytedance.sdk.openadsdk.n.a;

import android.graphics.Rect;
import android.view.View;

public class f {
    public static boolean a(View view, boolean large) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
