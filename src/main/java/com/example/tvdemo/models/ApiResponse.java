/*
 * Gson target for the channel endpoint, pairing a loosely typed status with the channel list.
 */
package com.example.tvdemo.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {
    @SerializedName("status")
    private Object status; // Object to handle both "success" and true

    @SerializedName("data")
    private List<Channel> data;

    /**
     * Only a string "success" or "true" in any case, or a JSON true, counts as success; null,
     * numbers and other values give false.
     */
    public boolean isSuccess() {
        if (status instanceof String) {
            return "success".equalsIgnoreCase((String) status) || "true".equalsIgnoreCase((String) status);
        } else if (status instanceof Boolean) {
            return (Boolean) status;
        }
        return false;
    }

    public List<Channel> getData() {
        return data;
    }
}
