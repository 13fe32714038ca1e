// Stand-in for XPopup's popup settings (com.lxj.xpopup, not served): what XPopup.Builder sets on a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Only these settings exist here; XPopup's PopupInfo also holds sizes, offsets and an anchor view.
 */
public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean hasStatusBar = true;
    public boolean hasNavigationBar = true;
    public boolean isDestroyOnDismiss = false;
    public boolean enableDrag = true;
    public boolean isRequestFocus = true;
    public boolean isViewMode = false;
    public boolean autoDismiss = true;
    public PopupAnimation popupAnimation = PopupAnimation.ScaleAlphaFromCenter;
    public XPopupCallback xPopupCallback;
}
