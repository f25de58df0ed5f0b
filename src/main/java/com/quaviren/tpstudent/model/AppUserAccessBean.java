/*
 * Holds the app user's name, mobile number and address as read-only strings; any field that was
 * never filled reads as null.
 */
package com.quaviren.tpstudent.model;

/**
 * The app user of this installation as stored on the server.
 */
public class AppUserAccessBean {
    private String appUserName;
    private String mobile_no;
    private String address;

    public String getAppUserName() {
        return appUserName;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getAddress() {
        return address;
    }
}
