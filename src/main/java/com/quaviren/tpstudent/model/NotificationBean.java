/*
 * Holds the title, text and device time of one bus notification, all as plain strings.
 */
package com.quaviren.tpstudent.model;

/**
 * One bus notification of a day, as the server sends it.
 */
public class NotificationBean {
    private String msg_title;
    private String message;
    private String deviceTime;

    public String getMsg_title() {
        return msg_title;
    }

    public String getMessage() {
        return message;
    }

    public String getDeviceTime() {
        return deviceTime;
    }
}
