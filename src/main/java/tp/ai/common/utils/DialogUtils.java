/*
 * Shows app dialogs inflated from a layout, optionally with a native ad inside, and ties their
 * lifetime to the ad and to the app state. showYesNoDialog and showYesNoDialogText fill a yes/no
 * or yes-only layout through bindYesNoViews, then go through showWrapCustomDialog to
 * showCustomDialog. The static dialogs list is shared by every call: opening the first dialog
 * loads the ad into its native_root and sets the app state to PAUSE, and dismissing the last one
 * closes the ad and sets RESUME. Load results come back through handleNativeAdResult, which may
 * retry once through loadNativeAd and showAdIfLoaded.
 */
package tp.ai.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import msg.bus.MsgBus;

import locale.ViewUtils2;

import app.fs.StringUtils2;

import tp.ai.common.R;
import tp.ai.common.msg.impl.AdType;
import tp.ai.common.msg.impl.MsgAD;
import tp.ai.common.msg.impl.MsgAppState;
import tp.ai.common.msg.impl.NativeAdUIType;
import tp.ai.utils.Callback.TpAction;

public abstract class DialogUtils {
    /**
     * Picks the layout in showYesNoDialog: YesNo uses dialog_yes_no, Yes uses dialog_yes.
     */
    public enum DialogType {
        YesNo,
        Yes
    }

    /**
     * Called with the new dialog and its inflated view before the dialog is shown or sized, so it
     * can bind views and override settings such as cancelability.
     */
    public interface OnCustomListener {
        void SetUpCustom(Dialog dialog, View dialogView);
    }

    // Open dialogs; the native ad is loaded for the first one and closed with the last one.
    public static List<Dialog> dialogs = new ArrayList<>();

    /**
     * full chooses the window height: false wraps the content and true fills the screen, while the
     * width fills the screen in both cases. The layout may hold native_root (a FrameLayout for the
     * ad) and adPlaceHolder, and both are optional.
     */
    public static void showCustomDialog(Activity activity, int customLayoutID, AdType adType, NativeAdUIType uiType, OnCustomListener callback, String placementPos, boolean full) {
        Log.d("DialogUtils", "ShowCustomDialog: " + customLayoutID);
        View dialogView = ViewUtils.layoutId2View(customLayoutID);
        ViewUtils2.releaseView(dialogView);
        // -1 is MATCH_PARENT, so the root view fills the dialog's content area in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        dialogView.setLayoutParams(params);
        Dialog dialog = new Dialog(activity, R.style.AiDialogTheme);
        // Cancelable by default; the callback below runs afterwards and may turn this off, as
        // bindYesNoViews does.
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);

        if (callback != null)
            callback.SetUpCustom(dialog, dialogView);

        // May be null, in which case no ad is loaded for this dialog and none is closed when it is
        // dismissed.
        final FrameLayout layoutNative = (FrameLayout) dialogView.findViewById(R.id.native_root);
        final View adPlaceHolder = dialogView.findViewById(R.id.adPlaceHolder);

        // Get the window attributes and set transparency
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.alpha = 1.0f; // Set transparency (0.0 to 1.0, where 1.0 is opaque)
        window.setAttributes(windowAttributes);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();

        // Sent for every dialog shown, with the placement as the payload, whether or not an ad is
        // involved.
        MsgBus.dispatch("EVENT_UI_OPEN", placementPos);
        if (!full)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  // Set the width to match the parent and the height to wrap content
        else
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);  // Set the width and the height to match the parent

        // Any dismissal, whether from a button, a cancel or code, removes the dialog from the
        // list; for the last dialog it also closes the ad and resumes the app.
        dialog.setOnDismissListener(dialog1 -> onCustomDialogDismissed(dialog, layoutNative, activity, adType, uiType, placementPos, dialog1));

        // A cancel is routed to dismiss, which fires the dismiss listener above and so runs the
        // same cleanup.
        dialog.setOnCancelListener(dialog12 -> dismissDialog(dialog, dialog12));

        // Checked before the add below, so it is true only when no other dialog is open. A dialog
        // stacked on top of another gets no ad load and no second PAUSE, even if its layout has
        // native_root.
        if (dialogs.size() == 0) {
            if (layoutNative != null) {
                if (adPlaceHolder != null)
                    adPlaceHolder.setVisibility(View.VISIBLE);
                MsgAD.load(activity, adType, uiType, placementPos, false, loaded -> handleNativeAdResult(adPlaceHolder, activity, adType, layoutNative, placementPos, uiType, loaded), layoutNative);
            }
            new MsgAppState().setState(MsgAppState.State.PAUSE);
        }

        // Added last so that the emptiness check above sees the list as it was before this dialog.
        dialogs.add(dialog);
    }

    /**
     * type must not be null, because a switch on a null enum throws NullPointerException. Every
     * yes/no dialog uses the MREC_Dialog ad, the layout_mrec_dialog ad UI and a content-wrapping
     * height.
     */
    public static void showYesNoDialog(Activity activity, SpannableString title, SpannableString message, String confirm, TpAction.ActionVoid callbackYes, String deny,
                                       TpAction.ActionVoid callbackNo, DialogType type, String placementPos) {

        int layout_id = -1;

        switch (type) {
            case YesNo:
                layout_id = R.layout.dialog_yes_no;
                break;
            case Yes:
                layout_id = R.layout.dialog_yes;
                break;
        }

        showWrapCustomDialog(activity, layout_id, AdType.MREC_Dialog, NativeAdUIType.layout_mrec_dialog,
                (dialog, dialogView) -> bindYesNoViews(title, message, callbackYes, confirm, callbackNo, deny, dialog, dialogView),
                placementPos);
    }

    /**
     * Callback for the first load. On success it hides the placeholder and shows the ad in
     * layoutNative; on failure it schedules one retry on the UI thread 1000 ms later. The retry
     * goes through loadNativeAd, whose callback is showAdIfLoaded, and that callback does not
     * retry, so one dialog gets at most two load attempts.
     */
    public static void handleNativeAdResult(View adPlaceHolder, Activity activity, AdType adType, FrameLayout layoutNative, String placementPos, NativeAdUIType uiType, Boolean loaded) {
        if (loaded) {
            if (adPlaceHolder != null)
                adPlaceHolder.setVisibility(View.GONE);
            MsgAD.show(activity, adType, layoutNative, placementPos);
        } else {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                // Skips the retry when the container has left the window, for example after the
                // dialog was dismissed within that second.
                if (layoutNative.isAttachedToWindow())
                    loadNativeAd(activity, adType, uiType, placementPos, adPlaceHolder, layoutNative);
            }, 1000);
        }
    }

    /**
     * The ad close uses the container and ad parameters of whichever dialog is dismissed last, and
     * with stacked dialogs that need not be the dialog the ad was loaded into.
     */
    public static void onCustomDialogDismissed(Dialog dialog, FrameLayout layoutNative, Activity activity, AdType adType, NativeAdUIType uiType, String placementPos, DialogInterface dialog1) {
        dialogs.remove(dialog);
        if (dialogs.size() == 0) {
            if (layoutNative != null) {
                MsgAD.close(activity, adType, uiType, placementPos, layoutNative);
            }
            new MsgAppState().setState(MsgAppState.State.RESUME);
        }
    }

    /**
     * Callback for the retry load; a failure here leaves the placeholder visible and does nothing
     * further.
     */
    public static void showAdIfLoaded(View adPlaceHolder, Activity activity, AdType adType, FrameLayout layoutNative, String placementPos, Boolean loaded) {
        if (loaded) {
            if (adPlaceHolder != null)
                adPlaceHolder.setVisibility(View.GONE);
            MsgAD.show(activity, adType, layoutNative, placementPos);
        }
    }

    /**
     * The callback runs before dismiss, so it sees the dialog still open and still in the list;
     * the dismiss then triggers the list and ad cleanup. A null callback only dismisses.
     */
    public static void onNoClicked(TpAction.ActionVoid callbackNo, Dialog dialog, View view) {
        if (callbackNo != null)
            callbackNo.Invoke();
        dialog.dismiss();
    }

    /**
     * Same order as onNoClicked: invoke first, then dismiss.
     */
    public static void onYesClicked(TpAction.ActionVoid callbackYes, Dialog dialog, View view) {
        if (callbackYes != null)
            callbackYes.Invoke();
        dialog.dismiss();
    }

    /**
     * txtTitle, txtInfo and btn_yes are used without null checks, so the layout must have them.
     * btn_no is optional, which lets the yes-only layout leave it out.
     */
    public static void bindYesNoViews(SpannableString title, SpannableString message, TpAction.ActionVoid callbackYes, String confirm, TpAction.ActionVoid callbackNo, String deny, Dialog dialog, View dialogView) {
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        TextView txtMessage = dialogView.findViewById(R.id.txtInfo);
        txtMessage.setText(message);

        // Overrides the cancelable default set in showCustomDialog, so only the buttons close the
        // dialog.
        dialog.setCancelable(false);

        View yesView = dialogView.findViewById(R.id.btn_yes);
        yesView.setOnClickListener(v -> onYesClicked(callbackYes, dialog, v));

        // When confirm is empty, the layout keeps its own label. A Button gets the text directly;
        // any other view is treated as a container whose txtBtnYes child holds the label.
        if (!StringUtils2.isEmpty(confirm)) {
            if (yesView instanceof Button) {
                ((Button) yesView).setText(confirm);
            } else {
                TextView txtConfirm = dialogView.findViewById(R.id.txtBtnYes);
                txtConfirm.setText(confirm);
            }
        }
        View noView = dialogView.findViewById(R.id.btn_no);
        if (noView != null) {
            noView.setOnClickListener(v -> onNoClicked(callbackNo, dialog, v));


            // Same rule for the deny label, using txtBtnNo.
            if (!StringUtils2.isEmpty(deny)) {
                if (noView instanceof Button) {
                    ((Button) noView).setText(deny);
                } else {
                    TextView txtDeny = dialogView.findViewById(R.id.txtBtnNo);
                    txtDeny.setText(deny);
                }
            }
        }
    }

    public static void showWrapCustomDialog(Activity activity, int customLayoutID, AdType adType, NativeAdUIType uiType, OnCustomListener callback, String placementPos) {
        showCustomDialog(activity, customLayoutID, adType, uiType, callback, placementPos, false);
    }

    public static void showYesNoDialogText(Activity activity, String title, String message, String confirm, TpAction.ActionVoid callbackYes, String deny,
                                           TpAction.ActionVoid callbackNo, DialogType type, String placementPos) {
        // Wraps the plain strings as unstyled SpannableStrings so that both entry points share one
        // binding path.
        showYesNoDialog(activity, SpannableString.valueOf(title), SpannableString.valueOf(message), confirm, callbackYes, deny, callbackNo, type, placementPos);
    }

    public static void dismissDialog(Dialog dialog, DialogInterface dialog1) {
        dialog.dismiss();
    }

    public static void loadNativeAd(Activity activity, AdType adType, NativeAdUIType uiType, String placementPos, View adPlaceHolder, FrameLayout layoutNative) {
        // The second load attempt, which reports to showAdIfLoaded instead of
        // handleNativeAdResult.
        MsgAD.load(activity, adType, uiType, placementPos, false, loaded -> showAdIfLoaded(adPlaceHolder, activity, adType, layoutNative, placementPos, loaded), layoutNative);
    }
}
