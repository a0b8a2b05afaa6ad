// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: rows in one vertical or horizontal line.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL, VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored here; the library lays the rows out from the far end when it is
        // true.
        mOrientation = orientation;
    }

    public int findFirstVisibleItemPosition() {
        return firstVisible();
    }

    public int findLastVisibleItemPosition() {
        return lastVisible();
    }
}
