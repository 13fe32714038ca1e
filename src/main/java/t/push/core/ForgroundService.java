/*
 * Runs as a started service that keeps one notification in the foreground, always under id 1. On
 * each start, title, content and iconPath come from the intent extras when there is an intent, and
 * are saved to SPUtils. When the intent is null, the last saved values are used, or empty strings
 * if none were saved. The notification itself is built by PushUtils.buildNotification.
 */
package t.push.core;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.IBinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

public class ForgroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only driven through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base Service's return value is passed through unchanged, so a service killed by the
        // system may be restarted with a null intent.
        int result = super.onStartCommand(intent, flags, startId);
        LogUtils.d("ForgroundServer Start:" + startId);

        String title = SPUtils.getInstance().getString("KEY_TITLE","");
        String content = SPUtils.getInstance().getString("KEY_CONTENT","");
        String iconPath = SPUtils.getInstance().getString("KEY_ICON_PATH","");
        // The null case is the restart path, where the previously saved strings fill in for the
        // missing extras.
        if(intent != null){
            BaseBundle data = intent.getExtras();
            title = (String)data.get("title");
            // Each value is saved as soon as it is read, so a later restart can show the same text
            // again.
            SPUtils.getInstance().put("KEY_TITLE", title);
            content = (String)data.get("content");
            SPUtils.getInstance().put("KEY_CONTENT", content);
            iconPath = (String)data.get("iconPath");
            SPUtils.getInstance().put("KEY_ICON_PATH", iconPath);
        }
        startForegroundNotification(1, title, content, iconPath);
        return result;
    }

    @Override
    public void onDestroy() {
        LogUtils.d("ForgroundServer onDestroy");
        super.onDestroy();
    }

    public void startForegroundNotification(int id, String title, String content, String icon) {
        // Passing false leaves auto-cancel off, and buildNotification always sets the notification
        // ongoing, so it stays for as long as the service is in the foreground.
        Notification notification= PushUtils.buildNotification(this, id, title, content, icon, false);
        // Id 1 is also FixNotify's number, so this notification shares that type's channel, its
        // tap PendingIntent and its notification slot.
        startForeground(id, notification);
    }
}
