/*
 * Callback that reports a chosen channel's id, name and int image.
 */
package com.app.ezeepay.interfaces;

public interface ChannelSelectionCallback {
    void onChannelSelected(int id, String name, int image);
}
