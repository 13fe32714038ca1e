/*
 * Builds, shows, schedules and cancels push notifications keyed by PushType numbers. registerPush
 * either shows a notification at once or sets an exact alarm, whose broadcast returns to onReceive
 * and then to showNotification. Both builders clear competing notifications first, then open
 * PushNotifyActivity on tap through a PendingIntent made for that id, on a channel for that id
 * that is created on first use. The SPUtils store named Notification records 1 for a registered id
 * and -1 for a cancelled one.
 */
package t.push.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Calendar;

import log.HelperLog;

import utils.StringChecks;
import utils.ImageLoader;

import t.push.R$drawable;
import t.push.api.PushNotifyActivity;

import tp.ai.red.event.AnalyticsTool;

/**
 * Also serves as the receiver for the UNITY_NOTIFICATOR alarm broadcasts, which registerPush
 * addresses to this class directly.
 */
public class PushUtils extends BroadcastReceiver {

    // Cancel Other notify, Prevent duplication
    public static void cancelStaleNotifications(Context context, int id) {
        // Only LangPause, ClickIntAD, CloseApp and AppUninstall form a group; a new one of these
        // removes all four first. Example: id 3 cancels ids 2, 4, 3 and 6. FixNotify, AppInstall
        // and Battery skip this step.
        if (id == PushType.LangPause.value || id == PushType.ClickIntAD.value || id == PushType.AppUninstall.value || id == PushType.CloseApp.value) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(PushType.LangPause.value);
            notificationManager.cancel(PushType.ClickIntAD.value);
            notificationManager.cancel(PushType.CloseApp.value);
            notificationManager.cancel(PushType.AppUninstall.value);
        }
    }

    public static void markNotificationCleared(int id) {
        // Writes -1 under the id's decimal string key, the opposite of setNotificationEnabled's 1;
        // true asks SPUtils to commit at once instead of in the background.
        SPUtils.getInstance("Notification").put(String.valueOf(id), -1, true);
    }

    /**
     * Builds but does not post the notification; cancelable only controls auto-cancel on tap,
     * while setOngoing(true) keeps it from being swiped away in every case.
     */
    public static Notification buildNotification(Context context, int id, String title, String content, String iconPath, boolean cancelable) {

        // Makes sure PushNotifyActivity is initialized
        int defaultCode = PushNotifyActivity.DEFAULT_CODE;

        // Runs before the caller posts, so the id's own cancel in that group cannot remove the new
        // notification.
        cancelStaleNotifications(context, id);

        Intent clickIntent = new Intent(context, PushNotifyActivity.class);
        // PushNotifyActivity reads this extra to learn which kind was tapped.
        clickIntent.putExtra("pushType", id);
        // The request code is the id, so each type keeps a separate PendingIntent; it stays
        // usable for every tap.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From Android O on, the channel must exist before posting; its id is the same decimal
        // string passed to the builder.
        createChannelIfNeeded(id);

        // Channel id is the id in decimal, e.g. LangPause (2) gives channel "2".
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.format("%d", id));

        Bitmap largeIcon;
        // An empty iconPath falls back to the launcher mipmap; any other path is handed to
        // ImageLoader.loadAssetBitmap.
        if(StringChecks.isEmpty(iconPath)) {
            largeIcon = ImageUtils.getBitmap(ResourceUtils.getMipmapIdByName("ic_launcher"));
        }else{
            largeIcon = ImageLoader.loadAssetBitmap(iconPath);
        }

        // BigTextStyle repeats the content so long text can expand. Priority only matters before
        // Android O, where the channel's importance does not apply.
        builder.setContentIntent(contentIntent).setAutoCancel(cancelable).setSmallIcon(R$drawable.icon_fk).setLargeIcon(largeIcon).setOngoing(true).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setContentTitle(title).setContentText(content).setColor(Color.parseColor("#0066FF")).setNumber(1).setPriority(NotificationCompat.PRIORITY_HIGH).setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE).setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        return builder.build();
    }

    /**
     * Same steps as buildNotification, except the large icon is a ready Bitmap, with null falling
     * back to the launcher mipmap.
     */
    public static Notification buildNotificationWithBitmap(Context context, int id, String title, String content, Bitmap icon, boolean cancelable) {
        // Makes sure PushNotifyActivity is initialized
        int defaultCode = PushNotifyActivity.DEFAULT_CODE;

        cancelStaleNotifications(context, id);

        Intent clickIntent = new Intent(context, PushNotifyActivity.class);
        clickIntent.putExtra("pushType", id);
        // Uses the same request code and intent as buildNotification, so both builders share one
        // PendingIntent per id, and FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        createChannelIfNeeded(id);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.format("%d", id));

        if(icon == null){
            icon = ImageUtils.getBitmap(ResourceUtils.getMipmapIdByName("ic_launcher"));
        }

        builder.setContentIntent(contentIntent).setAutoCancel(cancelable).setSmallIcon(R$drawable.icon_fk).setLargeIcon(icon).setOngoing(true).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setContentTitle(title).setContentText(content).setColor(Color.parseColor("#0066FF")).setNumber(1).setPriority(NotificationCompat.PRIORITY_HIGH).setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE).setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        return builder.build();
    }

    /**
     * Posts a notification for id at once, with auto-cancel on, and reports a Notification_Receive
     * analytics event with the type's name.
     */
    public static void showNotification(Context context, int id, String title, String content, String iconPath) {
        // id must be a PushType number, since key is used right away.
        PushType key = PushType.valueOf(id);
        // key.value equals id, so this clears any earlier notification of the same kind before the
        // new one is posted.
        NotificationUtils.cancel(key.value);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(context, id, title, content, iconPath, true);
        // The notification id is the PushType number, so a later notify with the same id replaces
        // this one, and cancelPush(id) removes it.
        notificationManager.notify(id, notification);

        AnalyticsTool.inst().EventBuild("Notification_Receive", "notification_tag", key.name());
    }

    /**
     * A delay of 0 shows the notification now; a positive delay sets an exact wakeup alarm that
     * carries the data back to onReceive. Either way, the id is marked enabled first.
     */
    public static void registerPush(int id, String title, String content, String iconPath, int pDelaySecond, Activity activity) {

        // Negative delays throw before anything is stored or scheduled.
        if (pDelaySecond < 0){
            throw new IllegalArgumentException("The param: pDelaySecond < 0");
        }

        HelperLog.logDebug("Push Register: \nid:" + id +",\npTitle:"+title+",\npContent:"+content+",\niconPath:"+iconPath+",\npDelaySecond:"+pDelaySecond);

        setNotificationEnabled(id);

        if (pDelaySecond > 0) {
            // The extras are the only place the alarm keeps its data; onReceive reads them back
            // under these same keys.
            Intent intent = new Intent("UNITY_NOTIFICATOR");
            {
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                intent.putExtra("iconPath", iconPath);
                intent.putExtra("packageName", AppUtils.getAppPackageName());
            }
            // An explicit class, so the broadcast reaches this receiver.
            intent.setClass(Utils.getApp(), PushUtils.class);

            // Request code is the id, so registering the same id again updates the extras and
            // replaces that PendingIntent's earlier alarm; FLAG_ONE_SHOT lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

            Calendar calendar = Calendar.getInstance();
            // Example: a delay of 90 at 10:00:00 gives 10:01:30 wall-clock time, which is what
            // RTC_WAKEUP expects.
            calendar.add(Calendar.SECOND, pDelaySecond);
            long millis = calendar.getTimeInMillis();
            LogUtils.d("Push At " + TimeUtils.millis2String(millis, "yyyy-MM-dd HH:mm:ss"));

            // Fires at the exact time even in Doze; the compat wrapper uses an older alarm API on
            // devices below Android M.
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, millis, pendingIntent);
        } else {
            LogUtils.d("Push At Now");
            showNotification(activity, id, title, content, iconPath);
        }
    }

    public static void setNotificationEnabled(int id){
        // Writes 1 under the id's decimal string key, which markNotificationCleared later
        // overwrites with -1.
        SPUtils.getInstance("Notification").put(String.valueOf(id), 1, true);
    }

    /**
     * Undoes registerPush for one id. It cancels the pending alarm, removes any posted
     * notification and writes -1 to the store.
     */
    public static void cancelPush(Context context, int id) {
        Intent intent = new Intent("UNITY_NOTIFICATOR");
        intent.setClass(context, PushUtils.class);
        // PendingIntent matching uses the action, the class and the request code but not the
        // extras, so this intent finds the one registerPush made for the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Dropped too: else registerPush gets this extras-less PendingIntent back for the id.
            pendingIntent.cancel();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also removes a notification that is already on screen, whether it was posted at once or
        // by an alarm that has fired.
        notificationManager.cancel(id);
        markNotificationCleared(id);
        Log.d("Push", "Push: Cancel, id: " + id);
    }

    /**
     * On Android O and later, creates one high-importance channel per id, whose name and id are
     * both the decimal id.
     */
    public static void createChannelIfNeeded(int id) {
        String CHANNEL_NAME = String.format("%d", id);
        String CHANNEL_ID = String.format("%d", id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (mChannel != null) {
                // An existing channel is left as it is, so the settings below only apply when the
                // channel is first created.
                return;
            }
            mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setShowBadge(true);
            // setAllowBubbles only exists from Android Q on, hence the inner check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mChannel.setAllowBubbles(true);
            }
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public static void unregisterAll(Activity activity) {
        HelperLog.logDebug("UnregisterAll" );
        // Covers ids 1 to 7 in turn, each going through cancelPush.
        PushType [] types = PushType.values();
        for(PushType type: types){
            cancelPush(activity, type.value);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        HelperLog.logDebug("Push onReceive:Start");
        // The extras were packed by registerPush; a missing id extra becomes -1.
        BaseBundle data = intent.getExtras();
        showNotification(context, data.getInt("id", -1), (String) data.get("title"), (String) data.get("content"), (String) data.get("iconPath"));
    }
}
