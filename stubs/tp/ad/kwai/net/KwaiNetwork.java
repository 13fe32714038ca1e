// Stand-in for the Kwai ad network under the app's tp.ad.kwai wrapper: serves the stand-ins' plain full-screen ad, revenue zero.
package tp.ad.kwai.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ActivityUtils;

import adstandin.StandInAdActivity;
import tp.ad.kwai.model.KwaiAdInfo;

/**
 * Fakes the ad flow without network calls: init ignores userId, load posts a zero-price result to
 * the main thread once init stored a non-null id, and show never reports clicks.
 */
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
     * Opens the stand-in full-screen ad over the top activity; it closes with its Close button.
     */
    public static void show(String unitId, ShowCallback callback) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            main.post(() -> callback.onFailed("no activity"));
            return;
        }
        StandInAdActivity.open(activity, new StandInAdActivity.Listener() {
            @Override
            public void onShown() {
                callback.onShown();
            }

            @Override
            public void onClosed() {
                callback.onClosed();
            }
        });
    }
}
