/*
 * Reacts to package install and removal broadcasts by posting a notification with the app's label
 * and, for installs, its icon. On a fresh install (not a replacement) it resolves the label and
 * icon, stores them in the shared AppPermissionInfo singleton, and notifies with id 5. On removal
 * it keeps the context and intent in fields and, after a 2000 ms delay, first offers the notice to
 * the ad manager and falls back to notification id 6. An install broadcast that arrives before the
 * delay ends clears those fields, so the pending removal callback then does nothing.
 */
package com.sort.smart.cleandab.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.app.security.antivirus.gp.R;
import com.blankj.utilcode.util.StringUtils;

import app.ads.NativeAdManager;

import app.antivirus.AppPermissionInfo;

import t.push.core.PushUtils;

public class AppInformationReceiver extends BroadcastReceiver {
    /**
     * Returns the package's application icon, or null when the package manager does not know the
     * name.
     */
    public Drawable getAppIcon(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Falls back to the literal "App" when the package cannot be found, so callers get a label
     * even for an unknown package.
     */
    public final String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return appInfo != null ? packageManager.getApplicationLabel(appInfo).toString() : "App";
    }

    /**
     * Converts the drawable for the notification template: a BitmapDrawable is used directly, and
     * on API 26+ vector and adaptive icons are drawn onto a new ARGB_8888 bitmap at their
     * intrinsic size. Any other drawable type, or a null drawable, leaves the bitmap null.
     */
    public void showNotification(int notice_id, Intent intent, Context context, String desc1, String desc2, Drawable drawable) {

        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (drawable instanceof VectorDrawable || drawable instanceof AdaptiveIconDrawable) {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
            }
        }

        //用自带的模板创建
        Notification notification = PushUtils.buildNotificationWithBitmap(context, notice_id, desc1, desc2, bitmap, false);
        //获取notification的管理器
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //发布notification
        manager.notify(notice_id, notification);
    }

    public AppInformationReceiver() {
        super();
    }

    /**
     * Context and intent of the latest removal broadcast, read by the delayed runnable; null in
     * both means no removal notice is pending.
     */
    public Context lastContext = null;
    public Intent lastIntent = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // Clearing here cancels any removal notice still waiting for its delay, even when this
            // install is a replacement.
            lastContext = null;
            lastIntent = null;
            // Updates of an existing package arrive with EXTRA_REPLACING set and get no install
            // notification.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            // The intent data is a package: URI, so its scheme-specific part is the package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            String appName = getAppLabel(context, packageName);
            Drawable appIcon = getAppIcon(context, packageName);

            // Publishes the new app's label, package name and icon through the shared singleton so
            // other code can read them.
            AppPermissionInfo.getInstance().summary = appName;
            AppPermissionInfo.getInstance().category = packageName;
            AppPermissionInfo.getInstance().icon = appIcon;
            Log.w("MyAppTest", "安装成功" + packageName + ", " + appName);

            showNotification(5, intent,  context,
                    StringUtils.getString(R.string.push_notify1, appName),
                    StringUtils.getString(R.string.push_install_success),appIcon);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // A second removal within the delay overwrites these, so the first runnable shows the
            // later package and clears the fields, and the second runnable finds nothing to show.
            lastContext = context;
            lastIntent = intent;
            // The Handler binds to the looper of the thread calling onReceive, so the runnable
            // runs there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastContext != null && lastIntent != null) {
                        String packageName = lastIntent.getData().getSchemeSpecificPart();
                        // If the package is already gone, getAppLabel returns "App" here.
                        String appName = getAppLabel(lastContext, packageName);
                        String title = StringUtils.getString(R.string.push_uninstall_success, appName);

                        Log.w("MyAppTest", "卸载成功" + packageName + ", " + appName);

                        // The ad manager gets the first chance to show the notice; the plain
                        // notification with id 6 and no icon is posted only when it returns false.
                        if(!NativeAdManager.showUninstallNotice(title)){
                            showNotification(6, lastIntent, lastContext,
                                    StringUtils.getString(R.string.push_notify2),
                                    title,null);
                        }

                        lastContext = null;
                        lastIntent = null;
                    }
                }
            }, 2000);
        }
    }
}
