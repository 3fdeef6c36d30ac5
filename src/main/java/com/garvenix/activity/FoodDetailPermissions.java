/*
 * Runs FoodDetailActivityNew.needSomePermission once the camera permission and both storage
 * permissions are held. It runs at once if they are already granted, or else after the dialog for
 * request code 1 comes back with all three granted. A refusal here calls nothing back on the
 * activity, so it stays as it was.
 */
package com.garvenix.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FoodDetailPermissions {
    private static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestPermission(FoodDetailActivityNew target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.needSomePermission();
        } else {
            // Code 1 ties this request to the case 1 branch below, and the activity must forward
            // its result here.
            ActivityCompat.requestPermissions(target, PERMISSIONS, 1);
        }
    }

    static void onRequestPermissionsResult(FoodDetailActivityNew target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
                    // Target SDK below 23 and permission missing: nothing to do
                } else {
                    // This is true only if all three entries are granted, so a single refusal
                    // skips needSomePermission.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.needSomePermission();
                    }
                }
                break;
            default:
                break;
        }
    }
}
