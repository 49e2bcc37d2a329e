/*
 * Collects the permissions an activity still lacks, requests them together with one fixed request
 * code, and turns the answer into a granted or denied callback. Use it in order: addPermission for
 * each permission, requestPermissions, then pass the activity's onRequestPermissionsResult
 * arguments to the method of the same name here. An empty pending list reports "granted"
 * immediately.
 */
package com.zalvirex.aivsr.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private Activity mActivity;
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Entries are only appended and never removed, so each request repeats all permissions added
     * so far.
     */
    private List<String> mPermissionsList = new ArrayList<>();
    private PermissionCallback mCallback;

    public PermissionUtils(Activity activity) {
        this.mActivity = activity;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.mCallback = callback;
    }

    public void addPermission(String permission) {
        // Already granted permissions are skipped; only missing ones are queued.
        if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
            mPermissionsList.add(permission);
        }
    }

    public void requestPermissions() {
        if (mPermissionsList.size() > 0) {
            String[] permissions = mPermissionsList.toArray(new String[0]);
            // The system delivers the result to the activity, which must hand it to
            // onRequestPermissionsResult below.
            ActivityCompat.requestPermissions(mActivity,
                    permissions,
                    PERMISSION_REQUEST_CODE);
        } else {
            if (mCallback != null) {
                mCallback.onPermissionGranted();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers to other requests on the same activity pass through without a callback.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            // An interrupted request delivers empty arrays, which grant nothing.
            if (deniedPermissions.size() == 0 && permissions.length > 0) {
                if (mCallback != null) {
                    mCallback.onPermissionGranted();
                }
            } else {
                if (mCallback != null) {
                    // Called with only the permissions whose result was not granted, or with an
                    // empty list when the arrays were empty.
                    mCallback.onPermissionDenied(deniedPermissions);
                }
            }
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied(List<String> deniedPermissions);
    }
}
