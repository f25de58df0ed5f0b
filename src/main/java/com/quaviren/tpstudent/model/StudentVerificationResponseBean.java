/*
 * Carries one student's verification result: a numeric unique id, the name, a profile image file
 * name and an image path. The accessors pass values through unchanged; the id reads 0 and the
 * strings read null until set.
 */
package com.quaviren.tpstudent.model;

public class StudentVerificationResponseBean {
    private long std_unique_id;
    private String std_name;
    private String profile_img_name;
    /**
     * img_path and profile_img_name are stored separately, and nothing here joins them.
     */
    private String img_path;

    public long getStd_unique_id() {
        return std_unique_id;
    }

    public void setStd_unique_id(long std_unique_id) {
        this.std_unique_id = std_unique_id;
    }

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    public String getProfile_img_name() {
        return profile_img_name;
    }

    public void setProfile_img_name(String profile_img_name) {
        this.profile_img_name = profile_img_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
