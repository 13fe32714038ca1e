/*
 * Holds what is known of one APK in public fields with matching getters and setters. Size and
 * install time are read from the file at path on each call, not stored. getJson writes the
 * identity fields but not path or systemApp, and systemApp is read back only through getFlags as 1
 * or 0.
 */
package app.model;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One APK to scan: its path and what is known of its app. getJson() is the form cached in
 * SimplifiedAppDao, keyed by path.
 */
public class AppInfo {
    public String md5;
    public String packageName;
    public String appName;
    public String path;
    /**
     * Boxed, so it stays null after the no-argument or path-only constructor; the seven-argument
     * constructor always sets it from its int parameter.
     */
    public Integer versionCode;
    public String versionName;
    public String certSha1;
    public boolean systemApp;

    public AppInfo() {
    }

    public AppInfo(String path) {
        this.path = path;
    }

    public AppInfo(String certSha1, boolean systemApp, int versionCode, String versionName, String path,
                   String appName, String packageName) {
        this.certSha1 = certSha1;
        this.systemApp = systemApp;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.path = path;
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getApkPath() {
        return path;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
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

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    /** Size of the APK in MB. */
    public long getSize() {
        // Both divisions are integer divisions, so the result rounds down. A 1,572,864-byte file
        // gives 1, and anything under 1,048,576 bytes gives 0. File.length() returns 0 for a
        // missing file, and new File(null) throws NullPointerException, so path must be set.
        return new File(path).length() / 1024L / 1024L;
    }

    /** ApplicationInfo.FLAG_SYSTEM for a system app, else 0. */
    public int getFlags() {
        return systemApp ? 1 : 0;
    }

    /** The APK's modification time, when it was installed or copied. */
    public long getInstallTime() {
        // File.lastModified() returns 0 when the file is missing or unreadable, so a stale path
        // yields the epoch rather than an error.
        return new File(path).lastModified();
    }

    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null, so unset fields are absent
            // from the result rather than stored as JSON null, such as versionCode after the
            // path-only constructor.
            json.put("md5", md5);
            json.put("packageName", packageName);
            json.put("versionName", versionName);
            json.put("appName", appName);
            json.put("versionCode", versionCode);
            json.put("certSha1", certSha1);
        } catch (JSONException e) {
            e.getMessage();
        }
        return json;
    }
}
