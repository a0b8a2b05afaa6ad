/*
 * Write-only sign-up body: names, email, password, mobile number with its code, the one-time code
 * and three device fields, each a string set through its own setter.
 */
package com.app.ezeepay.model;

public class SignUpRequest {
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    private String mobileNumber;
    /**
     * Gson writes this under the upper-case key "OTP", matching the field name exactly.
     */
    private String OTP;
    private String deviceUniqueId;
    private String deviceToken;
    private String deviceType;
    /**
     * Separate from mobileNumber; nothing here joins or checks the two.
     */
    private String stdCode;

    public void setFirstName(String firstName) { this.firstName = firstName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public void setEmail(String email) { this.email = email; }
    public void setPassword(String password) { this.password = password; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public void setOTP(String OTP) { this.OTP = OTP; }
    public void setDeviceUniqueId(String deviceUniqueId) { this.deviceUniqueId = deviceUniqueId; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public void setStdCode(String stdCode) { this.stdCode = stdCode; }
}
