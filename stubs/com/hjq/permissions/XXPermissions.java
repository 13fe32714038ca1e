// Stand-in for XXPermissions (com.hjq.permissions, not served): asks the platform and reports what was granted.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private String[] permissions = new String[0];

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * Replaces the list on each call, unlike XXPermissions, which adds to the permissions it
     * already holds.
     */
    public XXPermissions permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) return false;
        }
        return true;
    }

    /**
     * On systems older than the permission, its older equivalent is checked: READ_MEDIA_* (API 33)
     * as READ_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE (API 30) as both storage permissions.
     */
    private static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return Environment.isExternalStorageManager();
            return isGranted(context, Permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, platformName(permission)) == PackageManager.PERMISSION_GRANTED;
    }

    /** A refused runtime permission that the system would not ask for again; special permissions never are. */
    public static boolean isPermanentDenied(Activity activity, String permission) {
        return !Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && !isGranted(activity, permission)
                && !activity.shouldShowRequestPermissionRationale(platformName(permission));
    }

    private static String platformName(String permission) {
        return permission.startsWith("android.permission.READ_MEDIA_") && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                ? Permission.READ_EXTERNAL_STORAGE : permission;
    }

    /** Asks for the ones not granted yet through a headless fragment; the callback may be null. */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) missing.add(permission);
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.onGranted(new ArrayList<>(Arrays.asList(permissions)), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.requested = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /** Invisible: first the all-files screen if asked for, then one runtime prompt for the rest. */
    public static class RequestFragment extends Fragment {
        private static final int CODE_SETTINGS = 1024;
        private static final int CODE_RUNTIME = 1025;
        String[] requested;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (requested == null) { // recreated by the system without its request
                finish();
                return;
            }
            if (Arrays.asList(requested).contains(Permission.MANAGE_EXTERNAL_STORAGE)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && !Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName()));
                try {
                    startActivityForResult(intent, CODE_SETTINGS);
                } catch (ActivityNotFoundException e) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), CODE_SETTINGS);
                }
            } else {
                requestRuntime();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == CODE_SETTINGS) requestRuntime();
        }

        private void requestRuntime() {
            List<String> runtime = new ArrayList<>();
            for (String permission : requested) {
                if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) continue;
                if (isGranted(getActivity(), permission)) continue;
                permission = platformName(permission);
                if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                    runtime.add(Permission.READ_EXTERNAL_STORAGE);
                    permission = Permission.WRITE_EXTERNAL_STORAGE;
                }
                if (!runtime.contains(permission)) runtime.add(permission);
            }
            if (runtime.isEmpty()) {
                report();
            } else {
                requestPermissions(runtime.toArray(new String[0]), CODE_RUNTIME);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == CODE_RUNTIME) report();
        }

        private void report() {
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : requested) {
                (isGranted(activity, permission) ? granted : denied).add(permission);
            }
            boolean never = false; // true when no refused runtime permission would be asked again
            for (String permission : denied) {
                if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) continue;
                never = !activity.shouldShowRequestPermissionRationale(platformName(permission));
                if (!never) break;
            }
            OnPermissionCallback answer = callback;
            finish();
            if (answer == null) return;
            if (!granted.isEmpty()) answer.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) answer.onDenied(denied, never);
        }

        private void finish() {
            callback = null;
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
