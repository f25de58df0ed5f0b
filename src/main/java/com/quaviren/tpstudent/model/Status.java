/*
 * ACTIVE or INACTIVE, each storing a code string equal to its own name.
 */
package com.quaviren.tpstudent.model;

public enum Status {
    ACTIVE("ACTIVE"),
    INACTIVE("INACTIVE");

    private final String levelCode;

    private Status(String s) {
        levelCode = s;
    }
}
