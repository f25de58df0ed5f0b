/*
 * Three vehicle states, MOVING, IDLE and NODATA, declared in that ordinal order.
 */
package com.quaviren.tpstudent.model;

public enum VehicleStatus {
        MOVING,
        IDLE,
        NODATA
}
