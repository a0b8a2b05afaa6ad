package com.app.ezeepay.expandablelayout;

/**
 * onPreOpen/onPreClose run before an animated expand or collapse starts; onOpened/onClosed when
 * it has finished.
 */
public interface ExpandableLayoutListener {
    void onPreOpen();

    void onPreClose();

    /**
     * Also called after move, which skips onPreOpen and onPreClose.
     */
    void onOpened();

    void onClosed();
}
