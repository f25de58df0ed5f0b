/*
 * Holds a student's profile as read-only strings, including class, section, parent's name,
 * address, contact number and image file name.
 */
package com.quaviren.tpstudent.model;

/**
 * A student's profile as the server sends it.
 */
public class StudentBean {
    private String std_name;
    private String std_class;
    private String section;
    private String father_name;
    private String address;
    private String contact_no;
    /**
     * Class and contact number are strings as well, so no numeric parsing takes place.
     */
    private String std_img_name;

    public String getStd_name() {
        return std_name;
    }

    public String getStd_class() {
        return std_class;
    }

    public String getSection() {
        return section;
    }

    public String getFather_name() {
        return father_name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getStd_img_name() {
        return std_img_name;
    }
}
