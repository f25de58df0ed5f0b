/*
 * Describes one tracked vehicle device: its identity and status, SIM details, speed and
 * temperature values, battery and fuel readings, insurance data and a list of staff mappings. Each
 * getter and setter passes its value through unchanged, with no validation or derived value.
 * Numeric readings are doubles that default to 0.0, strings default to null, and staffList stays
 * null until set.
 */
package com.quaviren.tpstudent.model;

import java.util.List;

public class DeviceBean {
    private long id;
    private String name;
    /**
     * uniqueId is a string kept separately from the numeric id.
     */
    private String uniqueId;
    /**
     * status and vehicle_status are independent strings, and neither is tied to the VehicleStatus
     * enum in this class.
     */
    private String status;
    /**
     * lastUpdate and creationTime are raw strings; no date parsing happens here.
     */
    private String lastUpdate;
    /**
     * positionId is a String even though the id field above is numeric.
     */
    private String positionId;
    private String username;
    private String sim_mobile_no;
    private String sim_no;
    private String sim_network;
    private String creationTime;
    private String vehicle_no;
    /**
     * Stored as doubles; this class fixes no unit or range, and unset values read as 0.0.
     */
    private double max_speed;
    private double max_temp;
    /**
     * odd_start_time and odd_end_time are free strings, and nothing checks their order.
     */
    private String odd_start_time;
    private String odd_end_time;
    /**
     * Voltage and fuel values are doubles, so an unset reading looks the same as a real reading of
     * 0.0.
     */
    private double ext_bat_vol;
    private double int_bat_vol;
    private double fuel_level;
    private String model;
    /**
     * avg_per_ltr is stored as given; nothing here computes it from other fields.
     */
    private double avg_per_ltr;
    private String fuel_type;
    private String ins_policy_no;
    /**
     * The insurance expiry date is a plain string, so any expiry check needs the caller to parse
     * it.
     */
    private String ins_exp_date;
    private String ins_provider;
    private String chasis_no;
    private String vehicle_type;
    /**
     * maint_message has no default text and is null until set.
     */
    private String maint_message;
    private String vehicle_status;
    /**
     * Package-private, so classes in this package can read or replace the list directly without
     * the accessors.
     */
    List<DeviceStaffMappingBean> staffList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSim_mobile_no() {
        return sim_mobile_no;
    }

    public void setSim_mobile_no(String sim_mobile_no) {
        this.sim_mobile_no = sim_mobile_no;
    }

    public String getSim_no() {
        return sim_no;
    }

    public void setSim_no(String sim_no) {
        this.sim_no = sim_no;
    }

    public String getSim_network() {
        return sim_network;
    }

    public void setSim_network(String sim_network) {
        this.sim_network = sim_network;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public double getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(double max_speed) {
        this.max_speed = max_speed;
    }

    public double getMax_temp() {
        return max_temp;
    }

    public void setMax_temp(double max_temp) {
        this.max_temp = max_temp;
    }

    public String getOdd_start_time() {
        return odd_start_time;
    }

    public void setOdd_start_time(String odd_start_time) {
        this.odd_start_time = odd_start_time;
    }

    public String getOdd_end_time() {
        return odd_end_time;
    }

    public void setOdd_end_time(String odd_end_time) {
        this.odd_end_time = odd_end_time;
    }

    public double getExt_bat_vol() {
        return ext_bat_vol;
    }

    public void setExt_bat_vol(double ext_bat_vol) {
        this.ext_bat_vol = ext_bat_vol;
    }

    public double getInt_bat_vol() {
        return int_bat_vol;
    }

    public void setInt_bat_vol(double int_bat_vol) {
        this.int_bat_vol = int_bat_vol;
    }

    public double getFuel_level() {
        return fuel_level;
    }

    public void setFuel_level(double fuel_level) {
        this.fuel_level = fuel_level;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public double getAvg_per_ltr() {
        return avg_per_ltr;
    }

    public void setAvg_per_ltr(double avg_per_ltr) {
        this.avg_per_ltr = avg_per_ltr;
    }

    public String getFuel_type() {
        return fuel_type;
    }

    public void setFuel_type(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    public String getIns_policy_no() {
        return ins_policy_no;
    }

    public void setIns_policy_no(String ins_policy_no) {
        this.ins_policy_no = ins_policy_no;
    }

    public String getIns_exp_date() {
        return ins_exp_date;
    }

    public void setIns_exp_date(String ins_exp_date) {
        this.ins_exp_date = ins_exp_date;
    }

    public String getIns_provider() {
        return ins_provider;
    }

    public void setIns_provider(String ins_provider) {
        this.ins_provider = ins_provider;
    }

    public String getChasis_no() {
        return chasis_no;
    }

    public void setChasis_no(String chasis_no) {
        this.chasis_no = chasis_no;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getVehicle_no() {
        return vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        this.vehicle_no = vehicle_no;
    }

    public String getMaint_message() {
        return maint_message;
    }

    public void setMaint_message(String maint_message) {
        this.maint_message = maint_message;
    }

    public List<DeviceStaffMappingBean> getStaffList() {
        // Returns the stored list object itself, so the caller's changes to it show up in this
        // bean.
        return staffList;
    }

    public void setStaffList(List<DeviceStaffMappingBean> staffList) {
        // Keeps the given reference without copying it and accepts null; later changes to the
        // caller's list are visible here.
        this.staffList = staffList;
    }

    public String getVehicle_status() {
        return vehicle_status;
    }

    public void setVehicle_status(String vehicle_status) {
        this.vehicle_status = vehicle_status;
    }
}
