/*
 * Callback that hands a clicked item's long id to its listener.
 */
package com.app.ezeepay.interfaces;

public interface RecyclerOnItemClick {
    void onItemClick(long id);
}
