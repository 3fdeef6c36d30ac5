/*
 * Turns each incoming Firebase message that has both a notification part and a data map into a
 * local notification of type 3, then broadcasts action_fetch_msg inside the app with that type so
 * listeners can refresh messages.
 */
package com.garvenix.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garvenix.util.NotificationHelper;

import java.util.Map;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        // Messages without a notification part produce neither a notification nor a broadcast.
        if (notification == null || data == null) {
            return;
        }
        int mType = 3;
        NotificationHelper.getInstance(this).showNotification(mType, data.get("id"), "您有新消息了", notification.getTitle(), notification.getBody());
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_fetch_msg").putExtra("data", mType));
    }
}
