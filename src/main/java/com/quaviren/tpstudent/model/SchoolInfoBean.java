/*
 * Holds the profile of one school: names and image file names for the school and its staff heads,
 * an about text, address, contact number, email and map coordinates. It also holds the strings
 * students_verification and parents_feedback, plus class and section. Every accessor stores or
 * returns its value unchanged, with no validation.
 */
package com.quaviren.tpstudent.model;

public class SchoolInfoBean {
    /**
     * id is a long that reads 0 until set.
     */
    private long id;
    private String school_name;
    /**
     * Image fields hold a name string, not image bytes.
     */
    private String school_img_name;
    private String about_us;
    /**
     * highest_authority is stored apart from auth_name, and nothing links or checks the two.
     */
    private String highest_authority;
    private String auth_img_name;
    private String auth_name;
    /**
     * principle_name, transport_incharge_name and their image name fields are set one by one;
     * nothing keeps a name and its image name in step.
     */
    private String principle_name;
    private String principle_img_name;
    private String transport_incharge_name;
    private String transport_incharge_img_name;
    private String address;
    /**
     * The contact number is a string, so leading zeros and symbols are kept as given.
     */
    private String contatct_no;
    /**
     * students_verification and parents_feedback are strings, not booleans; the meaning of their
     * values is left to the code that reads them.
     */
    private String students_verification;
    private String parents_feedback;
    /**
     * Coordinates are doubles that default to 0.0, so an unset location reads as latitude 0,
     * longitude 0. Nothing limits them to −90..90 or −180..180.
     */
    private double latitude;
    private double longitude;
    /**
     * email is stored without any format check.
     */
    private String email;
    /**
     * std_class and section are independent strings with no validation.
     */
    private String std_class;
    private String section;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getStd_class() {
        return std_class;
    }

    public void setStd_class(String std_class) {
        this.std_class = std_class;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_img_name() {
        return school_img_name;
    }

    public void setSchool_img_name(String school_img_name) {
        this.school_img_name = school_img_name;
    }

    public String getAbout_us() {
        return about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public String getHighest_authority() {
        return highest_authority;
    }

    public void setHighest_authority(String highest_authority) {
        this.highest_authority = highest_authority;
    }

    public String getAuth_img_name() {
        return auth_img_name;
    }

    public void setAuth_img_name(String auth_img_name) {
        this.auth_img_name = auth_img_name;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public void setAuth_name(String auth_name) {
        this.auth_name = auth_name;
    }

    public String getPrinciple_name() {
        return principle_name;
    }

    public void setPrinciple_name(String principle_name) {
        this.principle_name = principle_name;
    }

    public String getPrinciple_img_name() {
        return principle_img_name;
    }

    public void setPrinciple_img_name(String principle_img_name) {
        this.principle_img_name = principle_img_name;
    }

    public String getTransport_incharge_name() {
        return transport_incharge_name;
    }

    public void setTransport_incharge_name(String transport_incharge_name) {
        this.transport_incharge_name = transport_incharge_name;
    }

    public String getTransport_incharge_img_name() {
        return transport_incharge_img_name;
    }

    public void setTransport_incharge_img_name(String transport_incharge_img_name) {
        this.transport_incharge_img_name = transport_incharge_img_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContatct_no() {
        return contatct_no;
    }

    public void setContatct_no(String contatct_no) {
        this.contatct_no = contatct_no;
    }

    public String getStudents_verification() {
        return students_verification;
    }

    public void setStudents_verification(String students_verification) {
        this.students_verification = students_verification;
    }

    public String getParents_feedback() {
        return parents_feedback;
    }

    public void setParents_feedback(String parents_feedback) {
        this.parents_feedback = parents_feedback;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
