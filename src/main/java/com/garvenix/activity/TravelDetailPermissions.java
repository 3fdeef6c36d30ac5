/*
 * Runs TravelDetailActivity.needSomePermission once the camera and both storage permissions are
 * held. It runs at once when they are already granted, and otherwise after the dialog for request
 * code 8 grants all three. A refusal gets no callback, so only a full grant reaches the activity.
 */
package com.garvenix.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TravelDetailPermissions {
    private static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestPermission(TravelDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.needSomePermission();
        } else {
            // Code 8 is matched below and is distinct from the codes the other helpers use.
            ActivityCompat.requestPermissions(target, PERMISSIONS, 8);
        }
    }

    static void onRequestPermissionsResult(TravelDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
                    // Target SDK below 23 and permission missing: nothing to do
                } else {
                    // A single refused entry makes this false and skips the callback.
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
