/*
 * Gates HomeFragmentNew's location work behind the fine and coarse location runtime permissions,
 * calling needLocationPermission when they are held and permissionDenied when they are not.
 * checkLocationPermission starts the flow, and the fragment must forward its permission-result
 * callback to onRequestPermissionsResult, which acts only on request code 9.
 */
package com.garvenix.fragment;

import permissions.dispatcher.PermissionUtils;

final class HomeLocationPermissions {
  private static final String[] PERMISSION_ACCESSLOCATION = new String[]{
      "android.permission.ACCESS_FINE_LOCATION",
      "android.permission.ACCESS_COARSE_LOCATION"};

  static void checkLocationPermission(HomeFragmentNew target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ACCESSLOCATION)) {
      target.needLocationPermission();
    } else {
      target.requestPermissions(PERMISSION_ACCESSLOCATION, 9);
    }
  }

  static void onRequestPermissionsResult(HomeFragmentNew target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case 9:
        // Below target SDK 23 no runtime dialog is shown, so the current permission state decides
        // the outcome before grantResults is consulted.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23
            && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ACCESSLOCATION)) {
          target.permissionDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needLocationPermission();
        } else {
          target.permissionDenied();
        }
        break;
      default:
        break;
    }
  }
}
