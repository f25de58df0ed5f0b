/*
 * Holds one rating record: the ids of the rating user, device, driver and conductor, a rating
 * string for each of the last three, their display names, and month, creation time, comments and
 * student details. Every getter and setter stores or returns its value unchanged, with no
 * validation or conversion.
 */
package com.quaviren.tpstudent.model;

public class AppUserRatingBean {
    /**
     * Numeric ids default to 0 until set, so an unset id reads the same as an id of 0.
     */
    private long id;
    /**
     * The rating user's id is a String, while the device, driver and conductor ids are long
     * values.
     */
    private String app_userId;
    private long deviceId;
    private long driverId;
    private long conductorId;
    /**
     * Ratings are kept as strings, not numbers; any parsing or range check is left to the caller.
     */
    private String device_rating;
    private String driver_rating;
    private String conductor_rating;
    private String device_name;
    private String driver_name;
    private String conductor_name;
    /**
     * month and createdOn are raw strings with no format enforced.
     */
    private String month;
    private String createdOn;
    /**
     * userId is a separate field from app_userId, and each is set on its own.
     */
    private String userId;
    /**
     * Like the other String fields, comments stays null until set, so readers get null rather than
     * empty text.
     */
    private String comments;
    private String std_name;
    private String std_details;
    private String app_user_name;

    public long getId() {
        return id;
    }

    public String getApp_userId() {
        return app_userId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getDriverId() {
        return driverId;
    }

    public long getConductorId() {
        return conductorId;
    }

    public String getDevice_rating() {
        return device_rating;
    }

    public String getDriver_rating() {
        return driver_rating;
    }

    public String getConductor_rating() {
        return conductor_rating;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getConductor_name() {
        return conductor_name;
    }

    public String getMonth() {
        return month;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getUserId() {
        return userId;
    }

    public String getComments() {
        return comments;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setApp_userId(String app_userId) {
        this.app_userId = app_userId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public void setConductorId(long conductorId) {
        this.conductorId = conductorId;
    }

    public void setDevice_rating(String device_rating) {
        this.device_rating = device_rating;
    }

    public void setDriver_rating(String driver_rating) {
        this.driver_rating = driver_rating;
    }

    public void setConductor_rating(String conductor_rating) {
        this.conductor_rating = conductor_rating;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setConductor_name(String conductor_name) {
        this.conductor_name = conductor_name;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    public String getStd_details() {
        return std_details;
    }

    public void setStd_details(String std_details) {
        this.std_details = std_details;
    }

    public String getApp_user_name() {
        return app_user_name;
    }

    public void setApp_user_name(String app_user_name) {
        this.app_user_name = app_user_name;
    }
}
