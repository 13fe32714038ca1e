/*
 * Static helpers for checking permissions, testing for blank strings and listing installed apps
 * whose system flag is not set.
 */
package app.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PermissionUtils {
    public static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public static boolean hasWritePermission(Context context) {
        // Checks only WRITE_EXTERNAL_STORAGE, the first entry of storagePermissions.
        return hasPermission(context, storagePermissions[0]);
    }


    public static List getNonSystemPackages(Context context) {
        List list = new ArrayList<>();
        try {
            // Flag 128 is PackageManager.GET_META_DATA, so each returned PackageInfo carries its
            // application metadata.
            List installedPackages = context.getPackageManager().getInstalledPackages(128);
            Iterator it = installedPackages.iterator();
            while (it.hasNext()) {
                PackageInfo packageInfo = (PackageInfo) it.next();
                if (!(packageInfo == null || packageInfo.applicationInfo == null)) {
                    if (!isSystemApp(packageInfo)) {
                        list.add(packageInfo);
                    }
                }
            }
            list.size();
        } catch (RuntimeException e) {
            // Any runtime failure while querying the package manager yields an empty list, not a
            // partial one.
            return new ArrayList();
        }
        return list;
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        return str.trim().equals("");
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSystemApp(PackageInfo packageInfo) {
        // Bit 1 is ApplicationInfo.FLAG_SYSTEM; updated system apps keep this flag, so they also
        // count as system apps.
        if ((packageInfo.applicationInfo.flags & 1) != 0) {
            return true;
        }
        return false;
    }
}
