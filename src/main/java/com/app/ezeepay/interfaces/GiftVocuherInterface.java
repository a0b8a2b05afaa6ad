/*
 * Callback that passes a password string together with an int position.
 */
package com.app.ezeepay.interfaces;

public interface GiftVocuherInterface {
    void isdGiftVoucherInterface(String mPassword, int pos);
}
