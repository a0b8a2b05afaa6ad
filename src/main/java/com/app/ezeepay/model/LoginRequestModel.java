/*
 * Request body with email_id, password, device type, device unique id and device token, all
 * strings. deviceType is a string here, while AnonymousUserRequest sends it as an int.
 */
package com.app.ezeepay.model;

public class LoginRequestModel {
    private String email_id;
    private String password;
    private String deviceType;
    private String deviceUniqueId;
    private String deviceToken;

    public void setEmail_id(String email_id) { this.email_id = email_id; }
    public void setPassword(String password) { this.password = password; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public void setDeviceUniqueId(String deviceUniqueId) { this.deviceUniqueId = deviceUniqueId; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
}
