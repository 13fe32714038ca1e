// Stand-in for TopOn's ATNativePrepareInfo (which views of the ad layout do what; here only the close view).
package com.anythink.nativead.api;

import android.view.View;

public class ATNativePrepareInfo {
    View closeView;

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }
}
