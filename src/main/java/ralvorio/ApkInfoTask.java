/*
 * Builds a query record for one app from its AppInfo and returns it from call(), as a Callable.
 * call delegates to buildScanResult, which copies the package name, path, version name,
 * certificate hash, flags, install time and app name. It computes the file's MD5 only when AppInfo
 * holds none, so a call may read the whole file. Two static helpers sit alongside: a system-app
 * flag test and a SHA-1 over a certificate's encoded form.
 */
package ralvorio;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.trustlook.sdk.data.AppQuery;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;

import app.file.FileUtils2;
import app.log.ExceptionLogger;
import app.log.StringBuilderFactory;
import app.model.AppInfo;

public class ApkInfoTask implements Callable {
    public AppInfo info;

    public ApkInfoTask(AppInfo info) {
        this.info = info;
    }

    public static boolean isSystemApp(PackageInfo pInfo) {
        // True when the FLAG_SYSTEM bit is set in the application flags. pInfo.applicationInfo
        // must be non-null.
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public AppInfo getInfo() {
        return info;
    }

    public AppQuery buildScanResult() {
        String PREFIX = this.info.getPath();

        AppInfo appInfo = this.getInfo();
        if (appInfo == null) {
            return null;
        }

        AppQuery appQuery = new AppQuery(appInfo.getPackageName());
        String path = appInfo.getPath();
        // With a null or empty path, the query carries only the package name.
        if (path != null && !path.isEmpty()) {
            File file = new File(path);

            String md5 = appInfo.getMd5();
            // A stored MD5 is reused; otherwise the file is hashed with an 8 KB buffer. The result
            // may be null or empty when hashing fails.
            if (md5 == null) {
                md5 = FileUtils2.computeFileMd5(file, 8192);
            }

            appQuery.setMd5(md5);
            appQuery.setFlags(appInfo.getFlags());
            // File.length() gives 0 for a file that does not exist.
            appQuery.setSize(file.length());
            appQuery.setPath(path);
            appQuery.setVersionName(appInfo.getVersionName());
            appQuery.setCertSha1(appInfo.getCertSha1());
            appQuery.setFlags(appInfo.getFlags());
            appQuery.setInstallTime(appInfo.getInstallTime());
            appQuery.setAppName(appInfo.getAppName());
        }
        return appQuery;
    }

    @Override
    public AppQuery call() throws Exception {
        long startTime = System.currentTimeMillis();

        Thread.currentThread().getName();
        info.getPath();

        AppQuery result = buildScanResult();

        Thread.currentThread().getName();
        info.getPath();
        String md5 = result.getMd5();

        File file = new File(info.getPath() != null ? info.getPath() : "");
        // Integer division truncates, so 5,767,168 bytes / 1024 / 1024 gives 5.
        long fileSize = file.length() / 1024 / 1024; // file size in MB

        long endTime = System.currentTimeMillis();
        return result;
    }

    public static String computeCertSha1(byte[] certificateBytes) {
        String certificate = "";
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            // The bytes must hold a DER or PEM encoded X.509 certificate. The hash is taken over
            // getEncoded(), the DER form, so both input encodings give the same value. Any failure
            // is logged and the empty initial value is returned.
            X509Certificate x509cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certificateBytes));
            final MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(x509cert.getEncoded());
            certificate = InterestStore.toHex(digest.digest());
        } catch (CertificateException e) {
            Log.e("TL", StringBuilderFactory.create("populateApkCertificate certificate error ").append(e.getMessage()).toString());
        } catch (Exception e) {
            ExceptionLogger.logError(e, StringBuilderFactory.create("populateApkCertificate Exception: "), "TL");
        }
        return certificate;
    }
}
