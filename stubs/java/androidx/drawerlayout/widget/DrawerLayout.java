// Stand-in for androidx.drawerlayout.widget.DrawerLayout: content plus drawer children (layout_gravity start/end) that are shown only while open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DrawerLayout extends FrameLayout {
    private final ArrayList<DrawerListener> mListeners = new ArrayList<>();
    private DrawerListener mListener;

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Deprecated
    public void setDrawerListener(DrawerListener listener) {
        if (mListener != null) mListeners.remove(mListener);
        mListener = listener;
        if (listener != null) mListeners.add(listener);
    }

    public void openDrawer(int gravity) {
        show(drawer(gravity), true);
    }

    public void closeDrawer(int gravity) {
        show(drawer(gravity), false);
    }

    public boolean isDrawerOpen(int gravity) {
        View d = drawer(gravity);
        return d != null && d.getVisibility() == VISIBLE;
    }

    // Gravity.LEFT or RIGHT for a drawer child, 0 for content.
    private int side(int gravity) {
        int g = gravity == -1 ? 0 : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return g == Gravity.LEFT || g == Gravity.RIGHT ? g : 0;
    }

    private int side(View child) {
        return side(((LayoutParams) child.getLayoutParams()).gravity);
    }

    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) != 0 && side(getChildAt(i)) == side(gravity)) return getChildAt(i);
        }
        return null;
    }

    private View openDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) != 0 && getChildAt(i).getVisibility() == VISIBLE) return getChildAt(i);
        }
        return null;
    }

    private void show(View d, boolean open) {
        if (d == null) throw new IllegalArgumentException("No drawer view found with that gravity");
        if ((d.getVisibility() == VISIBLE) == open) return;
        // The drawer appears or vanishes at once through its visibility and listeners hear right
        // away; the library slides it, reports onDrawerSlide and onDrawerStateChanged, and calls
        // onDrawerOpened or onDrawerClosed once the motion settles.
        d.setVisibility(open ? VISIBLE : INVISIBLE);
        for (DrawerListener l : new ArrayList<>(mListeners)) {
            if (open) l.onDrawerOpened(d);
            else l.onDrawerClosed(d);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (side(child) != 0) child.setVisibility(INVISIBLE);
    }

    // A touch outside the open drawer closes it and goes no further.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View d = openDrawer();
        if (d != null && e.getActionMasked() == MotionEvent.ACTION_DOWN && (e.getX() < d.getLeft() || e.getX() >= d.getRight())) {
            show(d, false);
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    // Content under an open drawer is dimmed.
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean r = super.drawChild(canvas, child, drawingTime);
        if (side(child) == 0 && openDrawer() != null) canvas.drawColor(0x99000000);
        return r;
    }
}
