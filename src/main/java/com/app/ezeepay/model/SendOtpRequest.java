/*
 * Write-only request pairing an ISD code string with a mobile number string.
 */
package com.app.ezeepay.model;

public class SendOtpRequest {
    private String isdCode;
    private String mobile;

    public void setIsdCode(String isdCode) { this.isdCode = isdCode; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
