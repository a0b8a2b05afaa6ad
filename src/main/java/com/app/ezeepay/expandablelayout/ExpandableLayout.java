/*
 * Contract for a view that opens or closes its content and reports these changes to a listener.
 */
package com.app.ezeepay.expandablelayout;

public interface ExpandableLayout {
    void toggle();

    void expand();

    void collapse();

    void setExpanded(boolean expanded);

    boolean isExpanded();

    void setListener(ExpandableLayoutListener listener);
}
