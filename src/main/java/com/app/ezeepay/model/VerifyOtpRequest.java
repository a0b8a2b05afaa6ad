/*
 * Write-only request with ISD code, mobile number and one-time code; its key is "mobileNo", not
 * the "mobile" of SendOtpRequest.
 */
package com.app.ezeepay.model;

public class VerifyOtpRequest {
    private String isdCode;
    private String mobileNo;
    private String otp;

    public void setIsdCode(String isdCode) { this.isdCode = isdCode; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public void setOtp(String otp) { this.otp = otp; }
}
