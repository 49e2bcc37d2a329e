/*
 * Collects the permissions a fragment still lacks, asks for them in one batch through the
 * fragment, and reports the outcome to a callback. The caller adds each permission, then calls
 * requestPermissions, and must forward the fragment's onRequestPermissionsResult here. When
 * nothing is missing, the callback hears "granted" at once and no dialog appears.
 */
package com.zalvirex.aivsr.util;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentPermissionUtils {

    private Fragment mFragment;
    /**
     * Results carrying any other request code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Never cleared, so a later requestPermissions call asks again for every permission added
     * earlier, and adding one twice lists it twice.
     */
    private List<String> mPermissionsList = new ArrayList<>();
    private PermissionCallback mCallback;

    public FragmentPermissionUtils(Fragment fragment) {
        mFragment = fragment;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        mCallback = callback;
    }

    public void addPermission(String permission) {
        // requireContext throws if the fragment is not attached, so permissions must be added
        // after attachment.
        if (ContextCompat.checkSelfPermission(mFragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            mPermissionsList.add(permission);
        }
    }

    public void requestPermissions() {
        if (!mPermissionsList.isEmpty()) {
            String[] permissions = mPermissionsList.toArray(new String[0]);
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            if (mCallback != null) {
                mCallback.onPermissionGranted();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // Relies on grantResults having one entry per requested permission, in the same
                // order.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            // An interrupted request delivers empty arrays, which grant nothing.
            if (deniedPermissions.isEmpty() && permissions.length > 0) {
                if (mCallback != null) {
                    mCallback.onPermissionGranted();
                }
            } else {
                if (mCallback != null) {
                    // Receives only the denied names; after an interrupted request the list is
                    // empty.
                    mCallback.onPermissionDenied(deniedPermissions);
                }
            }
        }
    }

    private void requestPermissions(String[] permissions, int requestCode) {
        // The answer arrives in the fragment's own onRequestPermissionsResult, not in this class.
        mFragment.requestPermissions(permissions, requestCode);
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied(List<String> deniedPermissions);
    }
}
