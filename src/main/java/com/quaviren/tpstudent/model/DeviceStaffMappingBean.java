/*
 * Describes one staff entry of a device, giving its role text, its staff id and a nested StaffBean
 * with the person's name and profile image file name.
 */
package com.quaviren.tpstudent.model;

/**
 * One staff member of a device: type is DRIVER, CONDUCTOR or ATTENDDANT.
 */
public class DeviceStaffMappingBean {
    private String type;
    private long staffId;
    private StaffBean details;

    public String getType() {
        return type;
    }

    public long getStaffId() {
        return staffId;
    }

    public StaffBean getDetails() {
        return details;
    }

    /**
     * Nested details of the staff member; its own id sits beside the outer staffId, and nothing
     * here checks that the two agree.
     */
    public static class StaffBean {
        private long id;
        private String name;
        private String profile_img_name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProfile_img_name() {
            return profile_img_name;
        }
    }
}
