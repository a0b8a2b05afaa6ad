/*
 * Holds a status, a success flag that Gson reads from the JSON key isSuccess, a message and a
 * result.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

public class FlightAndHotelBookingReponse {
    private int status;
    @SerializedName("isSuccess")
    private boolean success;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        /**
         * responseString is a public field with no getter, so callers read result.responseString
         * directly; it is null unless assigned.
         */
        public String responseString;
    }
}
