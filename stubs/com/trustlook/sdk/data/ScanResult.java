// Stand-in for the virus-scan SDK's scan result: one file or app with its threat score (status), names and texts.
package com.trustlook.sdk.data;

public class ScanResult implements kvm000O00000Oo_2 {
    private String packageName;
    private String md5;
    /** Threat score 0..10; the status the engine reads and the risk score the cache stores. */
    private int score;
    private String path;
    private String virusName;
    private String[] summaries;
    private String[] categories;
    private long size;
    private String certSha1;
    private int versionCode;
    private String versionName;
    private String appName;
    private int upFlag;
    private int dpFlag;
    private int fallback;
    private long installTime;

    public ScanResult(String packageName, String md5) {
        this.packageName = packageName;
        this.md5 = md5;
    }

    @Override
    public int kvm000O0000OOo() {
        return score;
    }

    @Override
    public String kvm000O00000Oo() {
        return path != null ? path : "";
    }

    @Override
    public String[] kvm000O00000o() {
        return categories;
    }

    @Override
    public String kvm00O0000Ooo() {
        return packageName;
    }

    @Override
    public String kvm000O00000o0() {
        return md5;
    }

    @Override
    public String kvm000O0000O0o() {
        return virusName;
    }

    public String loadSignature() {
        return certSha1;
    }

    public String loadPackageInfo() {
        return packageName;
    }

    public String loadVirusInfo() {
        return virusName;
    }

    public int getStatus() {
        return score;
    }

    public void setStatus(int status) {
        this.score = status;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRiskScore() {
        return score;
    }

    public void setRiskScore(int riskScore) {
        this.score = riskScore;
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

    public void setApkPath(String apkPath) {
        this.path = apkPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    public void setThreatName(String threatName) {
        this.virusName = threatName;
    }

    /** 1: the cloud asked for this file (it goes to the interest list), else 0. */
    public int getType() {
        return upFlag == 1 ? 1 : 0;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCertSha1(String certSha1) {
        this.certSha1 = certSha1;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDescriptions(String[] descriptions) {
        this.summaries = descriptions;
    }

    public String[] getSummaries() {
        return summaries;
    }

    public void setSummaries(String[] summaries) {
        this.summaries = summaries;
    }

    public String[] getCategories() {
        return categories;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public void setUpFlag(int upFlag) {
        this.upFlag = upFlag;
    }

    public void setDpFlag(int dpFlag) {
        this.dpFlag = dpFlag;
    }

    public void setFallback(int fallback) {
        this.fallback = fallback;
    }

    public int getUpload() {
        return upFlag;
    }

    public int getDeepScan() {
        return dpFlag;
    }

    public long getInstallTime() {
        return installTime;
    }

    void setInstallTime(long installTime) {
        this.installTime = installTime;
    }
}
