/*
 * Pairs a LiveDataBean with a NotificationBean in one holder; both start null and are read and
 * replaced through plain accessors.
 */
package com.quaviren.tpstudent.model;

public class APILiveDataBean {
    private LiveDataBean livedata;
    private NotificationBean notification;

    public LiveDataBean getLivedata() {
        return livedata;
    }

    public void setLivedata(LiveDataBean livedata) {
        this.livedata = livedata;
    }

    public NotificationBean getNotification() {
        return notification;
    }

    public void setNotification(NotificationBean notification) {
        this.notification = notification;
    }
}
