/*
 * Asks for READ_PHONE_STATE at launch through the PermissionsDispatcher helper LaunchPermissions,
 * then opens MainActivity whether the permission is granted or denied. The granted and denied
 * callbacks both lead to toMain. For either of them to run after the system dialog, the request
 * result has to be forwarded from onRequestPermissionsResult.
 */
package com.garvenix.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 启动页：申请读取手机状态权限，允许或拒绝后都进入主界面。
 * 启动时带的参数(如通知的 notify_args)原样转给 MainActivity。
 */
@RuntimePermissions
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the request to the helper, which ends in needsPermission or permissionDenied.
        LaunchPermissions.requestPermission(this);
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void needsPermission() {
        toMain();
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void permissionDenied() {
        toMain();
    }

    private void toMain() {
        // Copies every extra of the launch intent onto the new one; finish then takes this screen
        // off the back stack.
        startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, neither needsPermission nor permissionDenied would be called
        // once the dialog is answered.
        LaunchPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
