/*
 * Holds the title, text and sent time of one message logged for the app user.
 */
package com.quaviren.tpstudent.model;

/**
 * One notification sent to the app user, as the server sends it.
 */
public class UserNotificationLogBean {
    private String title;
    private String message;
    private String sent_time;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSent_time() {
        return sent_time;
    }
}
