// Stand-in for the Pangle SDK's visibility report (n.a.e): keeps the ids of ended checks in memory and sends nothing.
package com.bytedance.sdk.openadsdk.n.a;

import java.util.ArrayList;
import java.util.List;

public class e {
    public static final List<Integer> ended = new ArrayList<>();

    public static synchronized void b(int id) {
        ended.add(id);
    }
}
