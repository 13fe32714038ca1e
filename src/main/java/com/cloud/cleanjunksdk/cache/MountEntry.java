/*
 * Records a mount point, the file it maps to and the owning package name; toString prints them as
 * a parenthesized keyword list.
 */
package com.cloud.cleanjunksdk.cache;

import java.io.File;

public final class MountEntry {
    public File mountPoint;
    public File target;

    public String packageName;

    public MountEntry(File mountPoint, File target, String packageName) {
        this.mountPoint = mountPoint;
        this.target = target;
        this.packageName = packageName;
    }

    @Override
    public final String toString() {
        return String.format("(:CMBOX_ENTRY :mount-point %s :target %s :packageName %s)", new Object[]{this.mountPoint, this.target, this.packageName});
    }
}
