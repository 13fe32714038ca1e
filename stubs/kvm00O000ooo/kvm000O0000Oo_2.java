// Stand-in for XPopup (com.lxj.xpopup.XPopup) under the renamed names its callers use; hands on to the XPopup stand-in.
package kvm00O000ooo;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;

public class kvm000O0000Oo_2 {
    /**
     * XPopup.Builder. The names were matched by aligning the renamed chains with chains of the
     * same dialogs written with the real names (AllMediaActivity); kvm000O00000oO has no such
     * match and is taken for isViewMode, which the real-name chains pass false the same way.
     */
    public static class kvm0000O000000o_2 {
        private final XPopup.Builder builder;

        public kvm0000O000000o_2(Context context) {
            builder = new XPopup.Builder(context);
        }

        /** hasShadowBg */
        public kvm0000O000000o_2 kvm000O00000oo(boolean value) {
            builder.hasShadowBg(value);
            return this;
        }

        /** isDestroyOnDismiss */
        public kvm0000O000000o_2 kvm000O0000Oo(boolean value) {
            builder.isDestroyOnDismiss(value);
            return this;
        }

        /** dismissOnBackPressed */
        public kvm0000O000000o_2 kvm000O0000OOo(boolean value) {
            builder.dismissOnBackPressed(value);
            return this;
        }

        /** dismissOnTouchOutside */
        public kvm0000O000000o_2 kvm000O0000O0o(boolean value) {
            builder.dismissOnTouchOutside(value);
            return this;
        }

        /** autoDismiss */
        public kvm0000O000000o_2 kvm000O0000OoO(boolean value) {
            builder.autoDismiss(value);
            return this;
        }

        /** isViewMode (guess, see above) */
        public kvm0000O000000o_2 kvm000O00000oO(boolean value) {
            builder.isViewMode(value);
            return this;
        }

        /** hasStatusBar */
        public kvm0000O000000o_2 kvm000O0000Oo0(boolean value) {
            builder.hasStatusBar(value);
            return this;
        }

        /** popupAnimation */
        public kvm0000O000000o_2 kvm00O0000Ooo(PopupAnimation animation) {
            builder.popupAnimation(animation);
            return this;
        }

        /** asCustom */
        public BasePopupView kvm0000O000000o(BasePopupView popupView) {
            return builder.asCustom(popupView);
        }

        /** asLoading */
        public LoadingPopupView kvm000O00000Oo() {
            return builder.asLoading();
        }
    }
}
