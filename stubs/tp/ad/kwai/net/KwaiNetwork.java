// Stand-in for the Kwai ad network under the app's tp.ad.kwai wrapper: serves a plain full-screen ad, revenue zero.
package tp.ad.kwai.net;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;

import tp.ad.kwai.model.KwaiAdInfo;

public abstract class KwaiNetwork {
    public interface InitCallback {
        void onInit(boolean ok);
    }

    public interface LoadCallback {
        void onResult(KwaiAdInfo info, String error);
    }

    public interface ShowCallback {
        void onShown();

        void onFailed(String error);

        void onClicked();

        void onClosed();
    }

    public static String appId;
    /** The dialog of the ad on screen, if any. */
    public static Dialog showing;

    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void init(String id, String userId, InitCallback callback) {
        appId = id;
        callback.onInit(id != null && !id.isEmpty());
    }

    public static void load(String unitId, LoadCallback callback) {
        main.post(() -> {
            if (appId == null) {
                callback.onResult(null, "not initialised");
                return;
            }
            KwaiAdInfo info = new KwaiAdInfo();
            info.country = "";
            info.adNetwork = "kwai";
            info.adUnitId = unitId;
            info.price = 0;
            callback.onResult(info, null);
        });
    }

    /**
     * A full-screen dialog over the top activity; its close button dismisses it.
     */
    public static void show(String unitId, ShowCallback callback) {
        main.post(() -> {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                callback.onFailed("no activity");
                return;
            }
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(activity);
            TextView body = new TextView(activity);
            body.setText("Ad " + unitId);
            body.setTextColor(Color.WHITE);
            body.setGravity(Gravity.CENTER);
            body.setOnClickListener(v -> callback.onClicked());
            root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(v -> dialog.dismiss());
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            dialog.setContentView(root);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(d -> {
                showing = null;
                callback.onClosed();
            });
            showing = dialog;
            dialog.show();
            callback.onShown();
        });
    }
}
