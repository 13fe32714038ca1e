/*
 * Fills an AppInfo from an APK file on disk by parsing the archive with PackageManager, reusing
 * the AppInfo the loader was built with. getInfo parses only while the package name is still null.
 * After a failed signed parse it tries once more without signatures, and it returns null when the
 * archive cannot be parsed at all. fillApkInfo then copies the version, label, package name,
 * system flag and certificate hash into the AppInfo.
 */
package ralvorio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.model.AppInfo;

import data.threat.ThreatLabels;

public class ApkInfoLoader extends ApkInfoTask {
    public Context context;

    @Override
    public AppInfo getInfo() {
        // A non-null package name means the info was already filled, so later calls return it
        // without parsing again.
        if (info.getPackageName() == null) {
            PackageManager pm = context.getPackageManager();
            int flags = PackageManager.GET_SIGNATURES;

            // Files larger than ThreatLabels.largeApkMb megabytes are parsed without signatures,
            // which leaves the cert hash empty.
            if (info.getSize() > ThreatLabels.largeApkMb * 1024L * 1024L) {
                info.getApkPath();
                info.getSize();
                // Example: with a threshold of 50, a 60 MB file (62,914,560 bytes) exceeds
                // 52,428,800 and is parsed without signatures.
                flags = 0;
            }
            System.currentTimeMillis();
            PackageInfo pi = pm.getPackageArchiveInfo(info.getApkPath(), flags);
            if (pi == null) {
                info.getApkPath();
                // The unsigned retry happens only when the first attempt asked for signatures, so
                // a large file that fails gets no second try.
                if (flags != 0) {
                    pi = pm.getPackageArchiveInfo(info.getApkPath(), 0);
                }
                if (pi == null) {
                    // if still error, skip this file
                    info.getApkPath();
                    return null;
                }
            }
            System.currentTimeMillis();
            info.getApkPath();
            info.getSize();
            // Pointing both source paths at the archive lets the label lookup load resources from
            // this file.
            pi.applicationInfo.sourceDir = info.getApkPath();
            pi.applicationInfo.publicSourceDir = info.getApkPath();
            ApplicationInfo appInfo = pi.applicationInfo;
            String appName = pm.getApplicationLabel(appInfo).toString();
            fillApkInfo(pi, appName);
        }
        return info;
    }

    public ApkInfoLoader(Context context, AppInfo info) {
        super(info);
        this.context = context;
    }

    public void fillApkInfo(PackageInfo pi, String appName) {
        info.setSystemApp(ApkInfoTask.isSystemApp(pi));
        info.setVersionCode(pi.versionCode);
        info.setVersionName(pi.versionName);
        info.setAppName(appName);
        info.setPackageName(pi.packageName);
        Signature[] signs = pi.signatures;
        String sha1 = "";
        // Only the first signature is hashed, and after the unsigned retry the hash also stays
        // empty.
        if (signs != null) {
            byte[] cert = signs[0].toByteArray();
            sha1 = computeCertSha1(cert);
        }
        info.setCertSha1(sha1);
    }

}
