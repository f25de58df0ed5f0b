// Stand-in for Firebase's RemoteMessage, read from the extras Bundle a push message arrives in.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String N = "gcm.notification.";
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")
                    && !key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")) {
                data.put(key, (String) value);
            }
        }
        notification = extras.containsKey(N + "title") || extras.containsKey(N + "body") || extras.containsKey(N + "icon")
                ? new Notification(extras.getString(N + "title"), extras.getString(N + "body"), extras.getString(N + "icon")) : null;
    }

    /** The data payload. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null if the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title, body, icon;

        Notification(String title, String body, String icon) {
            this.title = title;
            this.body = body;
            this.icon = icon;
        }

        public String getTitle() { return title; }

        public String getBody() { return body; }

        public String getIcon() { return icon; }
    }
}
