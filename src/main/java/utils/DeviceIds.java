package utils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * Device and app identifiers. advertisingId is filled by the launch's device step.
 */
public abstract class DeviceIds {
    public static String advertisingId = "";

    /** The version name without dots, e.g. "1.2.3" gives "123". */
    public static String getAppVersionNoDots() {
        return AppUtils.getAppVersionName().replace(".", "");
    }

    /** The user id saved at start ("code_user_id"), else the advertising id. */
    public static String getUserId() {
        return SPUtils.getInstance().getString("code_user_id", advertisingId);
    }
}
