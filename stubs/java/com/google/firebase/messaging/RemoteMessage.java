// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging for android.support is not served): a push
// message read from the extras of the intent that delivers it; extras title and body form its notification, the
// other string extras its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        Bundle b = extras == null ? new Bundle() : extras;
        for (String key : b.keySet()) {
            if (!key.equals("title") && !key.equals("body") && b.get(key) instanceof String) data.put(key, b.getString(key));
        }
        notification = b.containsKey("title") || b.containsKey("body") ? new Notification(b.getString("title"), b.getString("body")) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
