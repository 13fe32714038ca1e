package installinfo;

import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;

/**
 * The install source of the app; an app not installed by the Play Store gets the strict ad limits.
 */
public abstract class AdPermission {
    public static final String PLAY_STORE = "com.android.vending";

    public static GroupHolderKey getInstallSource() {
        GroupHolderKey key = new GroupHolderKey();
        PackageManager pm = Utils.getApp().getPackageManager();
        String pkg = Utils.getApp().getPackageName();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo info = pm.getInstallSourceInfo(pkg);
                key.initiatingPackageName = info.getInitiatingPackageName();
                key.installingPackageName = info.getInstallingPackageName();
                key.originatingPackageName = info.getOriginatingPackageName();
                if (Build.VERSION.SDK_INT >= 33) {
                    key.packageSource = info.getPackageSource();
                }
            } else {
                key.installingPackageName = pm.getInstallerPackageName(pkg);
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            // unknown source: all fields stay empty
        }
        return key;
    }

    public static String getInstallSourceJson() {
        return GsonUtils.toJson(getInstallSource());
    }

    /**
     * True when the app was not installed by the Play Store.
     */
    public static boolean hasPermission() {
        return !PLAY_STORE.equals(getInstallSource().installingPackageName);
    }
}
