// Stand-in for Firebase's RemoteMessage, read from the extras Bundle a push message arrives in.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private static final String N = "gcm.notification.";
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        notification = extras.containsKey(N + "title") || extras.containsKey(N + "body")
                ? new Notification(extras.getString(N + "title"), extras.getString(N + "body")) : null;
    }

    /** The notification part, or null if the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() { return title; }

        public String getBody() { return body; }
    }
}
