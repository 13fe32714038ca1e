/*
 * Wraps an XXPermissions request so the caller gets one callback with three lists: granted,
 * denied, and the denied ones that are permanently denied.
 */
package permission;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import tp.ai.utils.Callback.TpAction;

/**
 * Asks for runtime permissions and answers once with the granted, the denied and the
 * permanently denied ones.
 */
public abstract class PermissionHelper {

    public static void request(Activity activity, String[] permissions,
                               TpAction.Action3<List<String>, List<String>, List<String>> callback) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            // Starts empty so a denial with no earlier onGranted still passes a list; a partial
            // grant that came first is carried into the denial report.
            private List<String> granted = new ArrayList<>();

            @Override
            public void onGranted(List<String> list, boolean all) {
                granted = list;
                // A partial grant does not fire the callback here; its stored list goes out with
                // onDenied's report instead.
                if (all) callback.Invoke(granted, new ArrayList<>(), new ArrayList<>());
            }

            @Override
            public void onDenied(List<String> list, boolean never) {
                List<String> permanent = new ArrayList<>();
                for (String p : list) {
                    // Each denied permission is checked on its own, so permanent is always a
                    // subset of list.
                    if (XXPermissions.isPermanentDenied(activity, p)) permanent.add(p);
                }
                callback.Invoke(granted, list, permanent);
            }
        });
    }
}
