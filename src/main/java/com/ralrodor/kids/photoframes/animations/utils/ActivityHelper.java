package com.ralrodor.kids.photoframes.animations.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage-permission gate for the home tiles: a tile's action runs at once when storage access
 * is held, otherwise after the user grants it.
 */
public class ActivityHelper {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_CODE = 1;

    public interface Callback {
        void onReady();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied(PermissionResult result);
    }

    /** Handed to onDenied; the caller reads nothing from it. */
    public static class PermissionResult {
    }

    /** Nothing to set up: no caller reads anything back. */
    public static void init(Activity activity, String name) {
    }

    public static void checkPermissions(Activity activity, Callback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAll(activity)) {
            callback.onReady();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_CODE);
        }
    }

    /** Any request code is answered, the start-up request (code 0) included; an empty answer is a denial. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionCallback callback) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied(new PermissionResult());
        }
    }

    private static boolean hasAll(Activity activity) {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
