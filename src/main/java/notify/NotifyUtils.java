/*
 * Handles notification permission and push registration. It reads and clears a stored click push
 * type in SharedPreferences and checks whether notifications are enabled. When they are off, it
 * requests POST_NOTIFICATIONS and logs analytics events for the ask and for the result. It also
 * registers or unregisters pushes through PushUtils and catches any exceptions those calls throw.
 * In requestNotificationPermission, the callback runs right away when notifications are already
 * enabled, after the permission result, or in the catch block. permissionRequesting stays true
 * while a request is pending.
 */
package notify;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import permission.PermissionHelper;

import t.push.core.PushUtils;

import tp.ai.red.event.AnalyticsTool;
import tp.ai.utils.Callback.TpAction;

public abstract class NotifyUtils {


    //申请通知栏权限
    public static boolean permissionRequesting = false;

    public static int getClickPushType() {
        // Returns -1 when no click type is stored, including after clearClickPushType.
        return SPUtils.getInstance().getInt("KEY_CLICK_PUSH_TYPE", -1);
    }

    public static void clearClickPushType() {
        SPUtils.getInstance().remove("KEY_CLICK_PUSH_TYPE");
    }

    public static void handlePushClick(Activity mainActivity){
        try {
            // Any Exception from unregistering is caught and ignored.
            PushUtils.unregisterAll(mainActivity);
        } catch (Exception e) {
        }
    }

    public static void requestNotificationPermission(Activity activity, final TpAction.ActionVoid callback){
        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
            // The AtomicBoolean gives the lambda a mutable holder, because captured locals must be
            // effectively final.
            AtomicBoolean permissionGet = new AtomicBoolean(isNotificationEnabled(activity));
            if (!permissionGet.get()){
                String[] permissions = new String[]{
                        Manifest.permission.POST_NOTIFICATIONS,
                };
                // This ask event always records false, because this branch runs only when
                // notifications are off.
                AnalyticsTool.inst().EventBuild("Notification_Permission_Ask", "permission_get", permissionGet.get());
                permissionRequesting = true;
                PermissionHelper.request(activity, permissions, (list, list1, list2) -> {
                    permissionRequesting = false;
                    // The state is read again from the system rather than from the callback's
                    // lists, so the finish event reflects whether notifications are now enabled.
                    permissionGet.set(notificationManager.areNotificationsEnabled());
                    AnalyticsTool.inst().EventBuild("Notification_Permission_Finish", "permission_get", permissionGet.get());

                    if (null != callback) {
                        callback.Invoke();
                    }
                });
            }else {
                if (callback != null) {
                    callback.Invoke();
                }
            }
        } catch (Exception e) {
            // The flag is reset here, so an exception before or during the request does not leave
            // it true.
            permissionRequesting = false;
            if (null != callback) {
                callback.Invoke();
            }
        }

    }

    /**
     * 判断通知是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openPushNotification(int pushTime, String channelId, String channelKey, int closeType, Activity act) {
        try {
            // Registration failures are printed and not rethrown.
            PushUtils.registerPush(pushTime, channelId, channelKey, "", closeType, act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
