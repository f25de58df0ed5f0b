/*
 * Holds the status, message and payload of one server reply; data has no fixed type, so callers
 * must cast or convert it.
 */
package com.quaviren.tpstudent.model;

/**
 * The server's status reply. Gson leaves a JSON object in data as a LinkedTreeMap.
 */
public class APISuccessResponse {
    private String status;
    private String message;
    private Object data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
