/*
 * Pairs the two notification lists of a single reply; with no setters or defaults, a list that was
 * never filled stays null.
 */
package com.quaviren.tpstudent.model;

import java.util.List;

/**
 * The bus notifications and the user notifications of one day.
 */
public class AllNotificationBean {
    private List<NotificationBean> notificationList;
    private List<UserNotificationLogBean> usernotificationlogList;

    public List<NotificationBean> getNotificationList() {
        return notificationList;
    }

    public List<UserNotificationLogBean> getUsernotificationlogList() {
        return usernotificationlogList;
    }
}
