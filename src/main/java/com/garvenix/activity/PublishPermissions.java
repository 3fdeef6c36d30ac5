/*
 * Runs PublishActivity.needCameraPermissions once the camera and both storage permissions are
 * held. It runs immediately if they are already granted, or else after the dialog for request code
 * 7 returns all three granted. A refusal calls nothing on the activity.
 */
package com.garvenix.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PublishPermissions {
    private static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestPermission(PublishActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.needCameraPermissions();
        } else {
            // Code 7 ties this request to the case 7 branch, which the activity reaches by
            // forwarding its result here.
            ActivityCompat.requestPermissions(target, PERMISSIONS, 7);
        }
    }

    static void onRequestPermissionsResult(PublishActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 7:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
                    // Target SDK below 23 and permission missing: nothing to do
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needCameraPermissions();
                }
                break;
            default:
                break;
        }
    }
}
