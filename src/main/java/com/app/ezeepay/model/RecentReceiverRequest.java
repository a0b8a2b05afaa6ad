/*
 * Write-only request with a sender id and a long service id; unset values stay zero.
 */
package com.app.ezeepay.model;

public class RecentReceiverRequest {
    private int senderId;
    private long serviceId;

    public void setSenderId(int senderId) { this.senderId = senderId; }
    public void setServiceId(long serviceId) { this.serviceId = serviceId; }
}
