/*
 * Callback with two methods, one for OK and one for cancel.
 */
package com.app.ezeepay.interfaces;

public interface OkCancelCallback {
    void onOkClicked();

    void onCancelClicked();
}
