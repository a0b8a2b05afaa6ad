/*
 * Gson target for a pay-money reply; @SerializedName maps the JSON "isSuccess" key onto field
 * success, read back through isSuccess().
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

public class PayMoneyResponseBean {
    private int status;
    @SerializedName("isSuccess")
    private boolean success;
    private String message;

    public int getStatus() { return status; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
}
