/*
 * Turns each delivered intent into foreground work. On API 26 and later it first creates the
 * minimum-importance "clean_id" channel, then calls startForeground with notification id 101 and
 * starts a background thread. pendingPackages is a static map created once when the class loads.
 */
package com.cloud.cleanjunksdk.task;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;

public class AddedPkgParseService extends IntentService
{
    public static HashMap pendingPackages;
    
    static {
        AddedPkgParseService.pendingPackages = new HashMap();
    }
    
    public AddedPkgParseService() {
        super("IntentService");
    }
    
    @Override
    public void onHandleIntent(final Intent intent) {
        String id = "";
        // Below API 26 the channel id stays empty; channels do not exist there, so the compat
        // builder ignores it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            id = "clean_id";
            final NotificationChannel notificationChannel = new NotificationChannel("clean_id", "clean Service", NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) this.getSystemService("notification")).createNotificationChannel(notificationChannel);
        }
        this.startForeground(101,
                new NotificationCompat.Builder(this, id).setSmallIcon(android.R.drawable.stat_notify_sync).setOngoing(true).setPriority(-2).setCategory("service").build());
        intent.getStringExtra("package_name");
        intent.getStringExtra("app_name");
        new Thread(new Runnable() {
            @Override
            public final void run() {
            }
        }).start();
    }
}
