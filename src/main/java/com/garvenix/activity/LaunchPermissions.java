/*
 * Gates LaunchActivity.needsPermission behind the single READ_PHONE_STATE permission. If the
 * permission is held, the method runs at once; otherwise the system is asked with request code 4.
 * The forwarded result then calls either needsPermission or permissionDenied.
 */
package com.garvenix.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LaunchPermissions {
    /**
     * The set holds one entry, so grantResults for code 4 carries one value.
     */
    private static final String[] PHONE_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};

    static void requestPermission(LaunchActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PHONE_PERMISSIONS)) {
            target.needsPermission();
        } else {
            // Code 4 is matched in onRequestPermissionsResult and must stay distinct from the
            // other helpers' codes.
            ActivityCompat.requestPermissions(target, PHONE_PERMISSIONS, 4);
        }
    }

    static void onRequestPermissionsResult(LaunchActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // With a target SDK below 23, rely on the actual permission state
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PHONE_PERMISSIONS)) {
                    target.permissionDenied();
                } else {
                    // This is granted only if the phone-state entry is granted.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.needsPermission();
                    }else {
                        target.permissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
