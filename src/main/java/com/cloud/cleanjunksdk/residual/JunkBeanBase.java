package com.cloud.cleanjunksdk.residual;

/**
 * Database fields of a residual entry: its type, directory key and the comma-separated ids of the
 * packages that own the directory.
 */
public class JunkBeanBase {
    private int type;
    private String dirKey;
    private String packageIds = "";

    public void setType(int type) {
        this.type = type;
    }

    public String getDirKey() {
        return dirKey;
    }

    public void setDirKey(String dirKey) {
        this.dirKey = dirKey;
    }

    public String getPackageIds() {
        return packageIds;
    }

    public void setPackageIds(String packageIds) {
        this.packageIds = packageIds == null ? "" : packageIds;
    }
}
