/*
 * Handles two separate permission flows for ProfileActivity. One is camera plus storage, under
 * request code 5; the other is storage only, under code 6. Each request method calls its apply
 * method at once when its whole set is held, and otherwise opens the dialog with its own code.
 * onRequestPermissionsResult then uses that code to pick which pair of callbacks, apply or denied,
 * receives the answer.
 */
package com.garvenix.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ProfilePermissions {
    /**
     * The camera set includes both storage permissions, so a granted camera flow also satisfies
     * the storage check.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The storage set is a subset of CAMERA_PERMISSIONS and is used alone when only storage access
     * is needed.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestCameraPermission(ProfileActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.applyCameraPermission();
        } else {
            // Code 5 marks the camera flow, so its answer goes to applyCameraPermission or
            // onCameraDenied.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 5);
        }
    }

    static void requestStoragePermission(ProfileActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.applyStoragePermission();
        } else {
            // Code 6 keeps the storage answer apart from the camera one, so it reaches
            // applyStoragePermission or onStorageDenied.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 6);
        }
    }

    static void onRequestPermissionsResult(ProfileActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5:
                // With a target SDK below 23, rely on the actual permission state
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
                    target.onCameraDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.applyCameraPermission();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            case 6:
                // The check mirrors the camera case but tests only the two storage permissions.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
                    target.onStorageDenied();
                } else {
                    // This is true only if both storage entries are granted.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.applyStoragePermission();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
