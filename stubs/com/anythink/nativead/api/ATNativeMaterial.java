// Stand-in for TopOn's ATNativeMaterial (a native ad's content; the stand-in ad has none).
package com.anythink.nativead.api;

public class ATNativeMaterial {
}
