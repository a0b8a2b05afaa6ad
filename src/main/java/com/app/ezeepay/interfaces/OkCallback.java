/*
 * Callback with a single method and no arguments, for an OK click.
 */
package com.app.ezeepay.interfaces;

public interface OkCallback {
    void onOkClicked();
}
