/*
 * Write-only request carrying only a wallet user id, zero if never set.
 */
package com.app.ezeepay.model;

public class ShareAndEarnRequest {
    private int walletUserId;

    public void setWalletUserId(int walletUserId) { this.walletUserId = walletUserId; }
}
