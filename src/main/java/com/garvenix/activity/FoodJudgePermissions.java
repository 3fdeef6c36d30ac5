/*
 * Runs FoodJudgeActivity.needsCamera only after the camera and both storage permissions are held,
 * and otherwise reports onDenied. requestPermission calls the activity directly when nothing is
 * missing, and otherwise asks with request code 2. The activity must forward
 * onRequestPermissionsResult so that the answer for code 2 is dispatched here.
 */
package com.garvenix.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FoodJudgePermissions {
    private static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestPermission(FoodJudgeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.needsCamera();
        } else {
            // Request code 2 must match the case below.
            ActivityCompat.requestPermissions(target, PERMISSIONS, 2);
        }
    }

    static void onRequestPermissionsResult(FoodJudgeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // With a target SDK below 23, rely on the actual permission state
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
                    target.onDenied();
                } else {
                    // Every one of the three must be granted, so one refusal leads to onDenied.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.needsCamera();
                    } else {
                        target.onDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
