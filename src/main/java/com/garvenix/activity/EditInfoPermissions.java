/*
 * Gates EditInfoActivity's camera and storage work behind three runtime permissions.
 * requestPermission calls needsPermission at once when all three are already held, and otherwise
 * opens the system dialog with request code 0. The activity must pass its
 * onRequestPermissionsResult here, so that the answer for code 0 ends in either needsPermission or
 * permissionDenied.
 */
package com.garvenix.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EditInfoPermissions {
    private static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestPermission(EditInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.needsPermission();
        } else {
            // Code 0 is the value the switch below matches, and each helper shown here uses its
            // own code, so results from one screen's request never reach another's branch.
            ActivityCompat.requestPermissions(target, PERMISSIONS, 0);
        }
    }

    static void onRequestPermissionsResult(EditInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // With a target SDK below 23, rely on the actual permission state
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
                    target.permissionDenied();
                } else {
                    // verifyPermissions is true only when every entry in grantResults is granted,
                    // so refusing any one of the three counts as a denial.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.needsPermission();
                    } else {
                        target.permissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
