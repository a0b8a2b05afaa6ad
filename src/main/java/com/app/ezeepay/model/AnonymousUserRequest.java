/*
 * Write-only request body carrying a numeric device type, a device unique id and a device token;
 * it has setters but no getters.
 */
package com.app.ezeepay.model;

public class AnonymousUserRequest {
    private int deviceType;
    private String deviceUniqueId;
    private String deviceToken;

    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public void setDeviceUniqueId(String deviceUniqueId) { this.deviceUniqueId = deviceUniqueId; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
}
