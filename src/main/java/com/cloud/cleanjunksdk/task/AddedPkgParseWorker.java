/*
 * Posts a notification from WorkManager. It creates the "clean_id" channel with default importance
 * (3), builds a sync-icon notification on it, posts it with id 101 and reports success. Creating
 * an existing channel again only updates it.
 */
package com.cloud.cleanjunksdk.task;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class AddedPkgParseWorker extends Worker
{
    public AddedPkgParseWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {
        super(context, workerParams);
    }
    
    @Override
    public Result doWork() {
        final Context applicationContext = this.getApplicationContext();
        final NotificationChannel notificationChannel = new NotificationChannel("clean_id", "clean Service", 3);
        notificationChannel.setDescription("clean Service");
        applicationContext.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, "clean_id")
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setPriority(0);
        // Uses the same id 101 as AddedPkgParseService's foreground notification, so posting
        // replaces any notification from this app that has that id.
        NotificationManagerCompat.from(applicationContext).notify(101, builder.build());
        return Result.success();
    }
}
