/*
 * Wires up a junk-cleaning client and watches for newly installed apps. init stores the context,
 * registers a receiver for package install and replace broadcasts, and asks a CloudCleanClient to
 * check its service. Once that check finishes, a new JunkCleaner is handed to the caller's
 * callback. When a package-added broadcast arrives, the receiver takes the package name from the
 * intent data and sends it for parsing to a WorkManager job, a foreground service or a plain
 * service, depending on the Android release. appContext is static state that the service-check
 * callback reads back, so init must set it before that callback fires.
 */
package app.install;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.cloud.cleanjunksdk.task.AddedPkgParseService;
import com.cloud.cleanjunksdk.task.AddedPkgParseWorker;
import com.cloud.cleanjunksdk.task.CheckSdkCallback;
import com.cloud.cleanjunksdk.tools.Region;

import app.callback.ScanCallbackBase;
import app.storage.CloudCleanClient;

public abstract class PackageInstallMonitor {
    public static Context appContext;
    public static BroadcastReceiver packageAddedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The filter also admits PACKAGE_REPLACED, but only PACKAGE_ADDED passes this check,
            // and broadcasts with no data URI are dropped as well.
            if (intent != null && TextUtils.equals("android.intent.action.PACKAGE_ADDED", intent.getAction()) && intent.getData() != null) {
                // For a package: URI the scheme-specific part is the bare package name, e.g.
                // package:com.example.app gives com.example.app.
                String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                intent.getAction();
                Intent intent1 = new Intent(context, AddedPkgParseService.class);
                intent1.putExtra("package_name", schemeSpecificPart);
                // Background services are restricted on newer releases, so parsing goes through WorkManager there
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    WorkManager w = WorkManager.getInstance(context);
                    w.enqueue(
                            new OneTimeWorkRequest.Builder(AddedPkgParseWorker.class)
                                    .addTag("Pkg_Parse_Tag")
                                    .setInputData(new Data.Builder().putString("package_name", schemeSpecificPart).build())
                                    .build()
                    );
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8 through 11 restrict service starts from the background, so a
                    // foreground service start is used there.
                    context.startForegroundService(intent1);
                } else {
                    context.startService(intent1);
                }
            }
        }
    };

    public static void init(Application application, Context context, Region region, CheckSdkCallback checksdkcallback, int i) {
        appContext = context;
        registerPackageReceiver(context);
        // The region and the int passed to init are captured here and reused for the JunkCleaner
        // built on success.
        new CloudCleanClient(context, region).checkService(new ScanCallbackBase() {
            @Override
            public final void onScanFinish() {
                // Reads the static field rather than a parameter; if appContext has been set to
                // null, success is dropped and the callback receives neither onSuccess nor
                // onError.
                Context context = appContext;
                if (context != null) {
                    JunkCleaner junkcleaner = new JunkCleaner(context.getApplicationContext(), region, i);
                    checksdkcallback.onSuccess(junkcleaner);
                }
            }

            @Override
            public final void onScanError(int i2) {
                checksdkcallback.onError(i2);
            }
        });
    }

    public static void registerPackageReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(packageAddedReceiver, intentFilter);
    }
}
