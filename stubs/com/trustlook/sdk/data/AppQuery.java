// Stand-in for the virus-scan SDK's query for one file or app: the item sent in the cloud request's "pks".
package com.trustlook.sdk.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppQuery {
    private final String packageName;
    private String md5;
    private String sha1;
    private int flags;
    private long size;
    private String path;
    private int versionCode;
    private String versionName;
    private String certSha1;
    private long installTime;
    private String appName;

    public AppQuery(String packageName) {
        this.packageName = packageName;
    }

    /** The request item: the file's MD5, size and signing certificate, plus what is known of its app. */
    public JSONObject toJson(Context context, boolean foreground) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("md5", md5);
        item.put("sz", size);
        item.putOpt("pn", packageName);
        item.putOpt("cs1", certSha1);
        item.putOpt("vn", versionName);
        item.put("vc", versionCode);
        item.putOpt("an", appName);
        item.put("fl", flags);
        item.put("it", installTime);
        item.put("fg", foreground);
        return item;
    }

    /** Without an MD5 the cloud can't answer: the query is only judged on this device. */
    public boolean isLocalOnly() {
        return md5 == null || md5.isEmpty();
    }

    public ScanResult toScanResult() {
        ScanResult result = new ScanResult(packageName, md5);
        result.setPath(path);
        result.setSize(size);
        result.setCertSha1(certSha1);
        result.setVersionCode(versionCode);
        result.setVersionName(versionName);
        result.setAppName(appName);
        result.setInstallTime(installTime);
        return result;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSha1() {
        return sha1;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getApkPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getCertSha1() {
        return certSha1;
    }

    public void setCertSha1(String certSha1) {
        this.certSha1 = certSha1;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
