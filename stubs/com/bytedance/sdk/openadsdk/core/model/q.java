// Stand-in for the Pangle SDK's ad model class (core.model.q), passed along by n.a.c.
package com.bytedance.sdk.openadsdk.core.model;

public class q {
}
