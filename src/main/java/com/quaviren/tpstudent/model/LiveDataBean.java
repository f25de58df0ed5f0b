/*
 * Holds one snapshot of a vehicle: its position, heading, speed, status, device time and address
 * as sent, together with the device's details.
 */
package com.quaviren.tpstudent.model;

/**
 * The bus's last reported position and state, with its device.
 */
public class LiveDataBean {
    /**
     * These are primitive doubles, so a value that was never filled reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private double course;
    private double speed;
    private VehicleStatus status;
    /**
     * "dd-MMM-yyyy HH:mm:ss", kept as sent.
     */
    private String deviceTime;
    private String address;
    private DeviceBean details;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getCourse() {
        return course;
    }

    public double getSpeed() {
        return speed;
    }

    public VehicleStatus getStatus() {
        return status;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public String getAddress() {
        return address;
    }

    public DeviceBean getDetails() {
        return details;
    }
}
