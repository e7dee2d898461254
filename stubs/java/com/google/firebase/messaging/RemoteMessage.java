// Stand-in for Firebase Cloud Messaging's RemoteMessage: the message extras, its data map and its notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public class RemoteMessage {

    public Map<String, String> data;
    public final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public Notification getNotification() {
        String title = extras.getString("gcm.notification.title");
        String body = extras.getString("gcm.notification.body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    public static class Notification {

        public final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
