/*
 * Receives the broadcast from a tapped notification and opens the app with the notify_args bundle
 * forwarded.
 */
package com.garvenix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvenix.JGApplication;
import com.garvenix.activity.MainActivity;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("notify_args");
        // Broadcasts without a notify_args bundle start nothing.
        if (bundle != null) {
            context.startActivity(createLaunchIntent(context, bundle));
        }
    }

    // 应用已有界面时直接打开主界面，否则重新启动应用
    private Intent createLaunchIntent(Context context, Bundle bundle) {
        // Any live activity in the application means MainActivity can be started into the running
        // app.
        boolean isLaunch = JGApplication.getInstance().getActivityCount() > 0;
        Intent launchIntent = null;
        if (isLaunch) {
            launchIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because the activity is started from a receiver's Context rather
            // than from an activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The package launch intent with RESET_TASK_IF_NEEDED brings the app up as the
            // launcher would when no activity is open.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        launchIntent.putExtra("notify_args", bundle);
        return launchIntent;
    }
}
