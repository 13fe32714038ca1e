package t.securit.api;

import android.app.Activity;

import com.blankj.utilcode.util.DeviceUtils;

import tp.ai.utils.Callback.TpAction;

/**
 * Tells whether the device looks rooted or scripted (ADB on); checked only when a security config
 * is given.
 */
public abstract class SecuritApi {
    public static void CheckRootOrScript(Activity activity, TpAction.Action<Boolean> callback, String configJson) {
        boolean ban = false;
        if (configJson != null) {
            ban = DeviceUtils.isDeviceRooted() || DeviceUtils.isAdbEnabled();
        }
        if (callback != null) {
            callback.Invoke(ban);
        }
    }
}
