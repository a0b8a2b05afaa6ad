package com.app.ezeepay.interfaces;

/**
 * Callback that reports a position, a pay-or-reject flag and an amount.
 */
public interface PayRejectCallback {
    void payRejectClicked(int position, boolean isPay, double amount);
}
