/*
 * Keeps a started service in the foreground with a notification whose title, content and icon path
 * come from the start intent's extras. Those values are saved to shared preferences, so a restart
 * without an intent reuses them. On the first start it launches a thread that logs every 30
 * seconds while the running flag is set. It also registers receivers for package add/remove and
 * power connect/disconnect, which onDestroy unregisters.
 */
package com.sort.smart.cleandab.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.sort.smart.cleandab.receiver.AppInformationReceiver;
import com.sort.smart.cleandab.receiver.BatteryReceiver;

import t.push.core.PushUtils;

public class BgService extends Service {

    public AppInformationReceiver appInformationReceiver = null;
    public BatteryReceiver batteryReceiver = null;
    /**
     * Written by lifecycle callbacks and read by the polling thread, hence volatile.
     */
    public volatile boolean running = false;
    /**
     * Stops a second polling thread from starting, since onStartCommand runs for every start
     * request on the same instance.
     */
    private boolean pollThreadStarted = false;

    public void startForegroundNotification(int notificationId, String title, String content, String iconPath) {
        Notification notification = PushUtils.buildNotification(this, notificationId, title, content, iconPath, false);
        LogUtils.d("MyAppTest startForeground push is called");
        // A throwing startForeground is swallowed, so the service keeps running without foreground
        // status.
        try {
            this.startForeground(notificationId, notification);
        } catch (Exception localException) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any onStartCommand so the polling loop's first check passes.
        this.running = true;
    }

    @Override
    public void onDestroy() {
        LogUtils.d("MyAppTest ForgroundServer onDestroy");
        super.onDestroy();
        // Clearing the flag ends the polling thread at its next wake-up, up to 30 seconds later.
        this.running = false;
        // Null checks skip unregistering when onStartCommand never registered the receivers.
        if (appInformationReceiver != null) unregisterReceiver(appInformationReceiver);
        if (batteryReceiver != null) unregisterReceiver(batteryReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtils.d("MyAppTest ForgroundServer Start:" + startId);
        if (!pollThreadStarted) {
        pollThreadStarted = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (BgService.isRunning(BgService.this)) {
                    Log.d("BgService", "The BgService is running...");
                    try {
                        Thread.sleep(1000 * 30);      // 30  秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        }
        // These saved values, or empty strings if nothing was saved yet, are what a restart with a
        // null intent shows.
        String title = SPUtils.getInstance().getString("KEY_TITLE", "");
        String content = SPUtils.getInstance().getString("KEY_CONTENT", "");
        String iconPath = SPUtils.getInstance().getString("KEY_ICON_PATH", "");

        // Extras overwrite both the local values and the saved ones, so the latest start request
        // wins on later restarts.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            title = (String) bundle.get("title");
            SPUtils.getInstance().put("KEY_TITLE", title);
            content = (String) bundle.get("content");
            SPUtils.getInstance().put("KEY_CONTENT", content);
            iconPath = (String) bundle.get("iconPath");
            SPUtils.getInstance().put("KEY_ICON_PATH", iconPath);
        }
        // A fixed id means each start command replaces the same notification rather than adding
        // another.
        int pushId = 1000;
        startForegroundNotification(pushId, title, content, iconPath);

        // The receivers are registered once per service instance; onDestroy unregisters them.
        if (appInformationReceiver != null) return START_STICKY;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        intentFilter.addDataScheme("package");
        appInformationReceiver = new AppInformationReceiver();
        registerReceiver(appInformationReceiver, intentFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, filter);
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    public static boolean isRunning(BgService server) {
        return server.running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, with no binding.
        return null;
    }
}
