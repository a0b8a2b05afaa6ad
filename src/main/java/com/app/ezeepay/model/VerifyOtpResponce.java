/*
 * Gson target with status, message and a success flag bound by field name to "isSuccess".
 */
package com.app.ezeepay.model;

public class VerifyOtpResponce {
    private int status;
    private boolean isSuccess;
    private String message;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
}
