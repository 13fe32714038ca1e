// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served): a view shown in its own Dialog window.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * The first show() inflates getInnerLayoutId() into this view and calls onCreate(); each show()
 * puts it in a Dialog, each dismiss() closes that Dialog and calls onDismiss(). onDestroy() runs
 * on dismiss when isDestroyOnDismiss is set, or when the host activity is destroyed.
 */
public class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private boolean created;
    private boolean destroyed;

    public BasePopupView(@Nullable Context context) {
        super(context);
        setClickable(true); // taps inside the popup are not taps outside
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    closeWindow();
                    destroy();
                }
            });
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    protected int getInnerLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    private boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public BasePopupView show() {
        if (destroyed || isShow()) return this;
        if (!created) {
            created = true;
            if (getInnerLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getInnerLayoutId(), this, true);
            }
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        openWindow();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        return this;
    }

    private void openWindow() {
        // Only TranslateAlphaFromBottom slides up; every other PopupAnimation gets the same
        // scale-and-fade, unlike XPopup, which animates each kind its own way.
        boolean bottom = popupInfo.popupAnimation == PopupAnimation.TranslateAlphaFromBottom;
        FrameLayout outside = new FrameLayout(getContext());
        // The shadow appears at once with no fade, unlike XPopup, which animates it in.
        if (popupInfo.hasShadowBg) outside.setBackgroundColor(0x7F000000);
        outside.setOnClickListener(v -> {
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        outside.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, bottom ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER));

        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(outside);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!popupInfo.hasStatusBar) dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCancelable(false); // the back key goes through onKey below
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            boolean handled = popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this);
            if (!handled && popupInfo.dismissOnBackPressed) dismiss();
            return true;
        });
        dialog.show();

        setAlpha(0f);
        if (bottom) {
            setTranslationY(getResources().getDisplayMetrics().heightPixels / 3f);
        } else {
            setScaleX(0.85f);
            setScaleY(0.85f);
        }
        animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(0f).setDuration(250).start();
    }

    private void closeWindow() {
        if (dialog != null) {
            animate().cancel();
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Closes the window at once with no exit animation, unlike XPopup, which animates the popup
     * out before onDismiss runs.
     */
    public void dismiss() {
        if (!isShow()) return;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        closeWindow();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    public void delayDismiss(long delay) {
        handler.postDelayed(this::dismiss, delay);
    }

    private void destroy() {
        if (destroyed || !created) return;
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        onDestroy();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}
