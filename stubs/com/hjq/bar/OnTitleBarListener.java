// Stand-in for TitleBar's OnTitleBarListener (com.hjq.bar, not served): taps on the bar, each optional.
package com.hjq.bar;

public interface OnTitleBarListener {
    default void onLeftClick(TitleBar titleBar) {
    }

    default void onTitleClick(TitleBar titleBar) {
    }
}
