package promotion;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;

/**
 * Sharing and rating the app: both point at its store listing.
 */
public abstract class AppPromotion {
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=";

    /** The text shared from the settings: the app's name and its store page. */
    public static String shareText = AppUtils.getAppName() + " " + STORE_WEB + AppUtils.getAppPackageName();

    /**
     * Opens the app's store listing to rate it; source names the screen that asked. In the store
     * app when inStore is true and one is installed, else in the browser.
     */
    public static void rateApp(Activity activity, String source, boolean inStore) {
        openStoreListing(activity, activity.getPackageName(), inStore);
    }

    public static void openStoreListing(Context context, String packageName, boolean inStore) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (!inStore) throw new ActivityNotFoundException();
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse(STORE_WEB + packageName));
            context.startActivity(intent);
        }
    }
}
