package com.cloud.cleanjunksdk.task;

/**
 * Result of the SDK setup (PackageInstallMonitor.init): the scan handle, or an error code.
 */
public interface CheckSdkCallback {
    void onSuccess(Clean clean);

    void onError(int code);
}
