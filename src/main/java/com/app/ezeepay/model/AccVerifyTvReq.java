/*
 * Request model with setters but no getters. In KycDetailsFragment, only walletUserId is set
 * before the object is encrypted into a request.
 */
package com.app.ezeepay.model;

public class AccVerifyTvReq {
    private String account;
    private String channel;
    private int userId;
    private int walletUserId;

    public void setAccount(String account) { this.account = account; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setUserId(int userId) { this.userId = userId; }
    public void setWalletUserId(int walletUserId) { this.walletUserId = walletUserId; }
}
