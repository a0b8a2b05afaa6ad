// Stand-in for androidx.recyclerview.widget.RecyclerView: a scrolling list with one bound row view per item; rows in view are attached children; after a data change the old holders are bound again to the new items.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0, VERTICAL = 1, NO_POSITION = -1;
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ViewHolder> mRows = new ArrayList<>(), mScrap = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    // mStart[i] is where row i begins along the scroll axis; mStart[n] where the last one ends.
    private int[] mStart = new int[1];
    private int mTotal, mFirst = NO_POSITION, mLast = NO_POSITION;
    private final int mSlop;
    private float mTouch;
    private boolean mDragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) layout.mRecyclerView = this;
        removeAllViews();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mRecyclerView = null;
        mAdapter = adapter;
        if (adapter != null) adapter.mRecyclerView = this;
        changed(false, 0);
        mScrap.clear();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    private boolean vertical() {
        return mLayout == null || mLayout.mOrientation == VERTICAL;
    }

    // removed: the row at pos went away; otherwise every row changed.
    void changed(boolean removed, int pos) {
        if (!removed || pos >= mRows.size()) {
            removeAllViews();
            for (ViewHolder h : mRows) if (h != null) { h.mPosition = NO_POSITION; mScrap.add(h); }
            mRows.clear();
        } else {
            ViewHolder h = mRows.remove(pos);
            if (h != null) {
                removeView(h.itemView);
                h.mPosition = NO_POSITION;
            }
        }
        for (int i = 0; i < mRows.size(); i++) if (mRows.get(i) != null) mRows.get(i).mPosition = i;
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private ViewHolder row(int position) {
        ViewHolder h = mRows.get(position);
        if (h == null) {
            int type = mAdapter.getItemViewType(position);
            for (int i = 0; h == null && i < mScrap.size(); i++) if (mScrap.get(i).mViewType == type) h = mScrap.remove(i);
            if (h == null) h = mAdapter.onCreateViewHolder(this, type);
            h.mViewType = type;
            LayoutParams lp = h.itemView.getLayoutParams();
            if (!(lp instanceof MarginLayoutParams)) h.itemView.setLayoutParams(lp == null ? generateDefaultLayoutParams() : new MarginLayoutParams(lp));
            h.mPosition = position;
            mAdapter.onBindViewHolder(h, position);
            mRows.set(position, h);
        }
        return h;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = vertical();
        int n = mAdapter == null || mLayout == null ? 0 : mAdapter.getItemCount();
        while (mRows.size() > n) {
            ViewHolder h = mRows.remove(mRows.size() - 1);
            if (h != null) removeViewInLayout(h.itemView);
        }
        while (mRows.size() < n) mRows.add(null);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int at = v ? getPaddingTop() : getPaddingLeft(), cross = 0;
        mStart = new int[n + 1];
        // Every item is bound and measured on each pass, not just those near the viewport as in
        // the library, so onBindViewHolder runs for every position and holders are never recycled
        // while scrolling.
        for (int i = 0; i < n; i++) {
            View c = row(i).itemView;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            measureChildWithMargins(c, v ? widthSpec : free, 0, v ? free : heightSpec, 0);
            mStart[i] = at;
            int w = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin, h = c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            at += v ? h : w;
            cross = Math.max(cross, v ? w : h);
        }
        mStart[n] = at;
        mTotal = at + (v ? getPaddingBottom() : getPaddingRight());
        cross += v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(v ? cross : mTotal, widthSpec), resolveSize(v ? mTotal : cross, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (fill()) dispatchScrolled(0, 0);
    }

    // Attaches and places the rows that intersect the visible range, detaches the others; true if that range changed.
    private boolean fill() {
        boolean v = vertical();
        int extent = v ? getHeight() : getWidth(), offset = v ? getScrollY() : getScrollX();
        int max = Math.max(0, mTotal - extent);
        if (offset > max) scrollTo(v ? 0 : max, v ? max : 0);
        offset = Math.min(offset, max);
        int first = NO_POSITION, last = NO_POSITION;
        for (int i = 0; i < mRows.size() && i + 1 < mStart.length; i++) {
            ViewHolder h = mRows.get(i);
            if (h == null) continue;
            View c = h.itemView;
            if (mStart[i + 1] > offset && mStart[i] < offset + extent) {
                if (first == NO_POSITION) first = i;
                last = i;
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                if (c.getParent() == null) addViewInLayout(c, -1, lp, true);
                int x = (v ? getPaddingLeft() : mStart[i]) + lp.leftMargin, y = (v ? mStart[i] : getPaddingTop()) + lp.topMargin;
                c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            } else if (c.getParent() == this) {
                removeViewInLayout(c);
            }
        }
        invalidate();
        boolean moved = first != mFirst || last != mLast;
        mFirst = first;
        mLast = last;
        return moved;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) return;
        boolean v = vertical();
        int offset = v ? getScrollY() : getScrollX();
        int to = Math.max(0, Math.min(offset + (v ? y : x), mTotal - (v ? getHeight() : getWidth())));
        if (to == offset) return;
        scrollTo(v ? 0 : to, v ? to : 0);
        fill();
        dispatchScrolled(v ? 0 : to - offset, v ? to - offset : 0);
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrolled(this, dx, dy);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? mTotal : getHeight();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? getWidth() : mTotal;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return true;
    }

    private boolean drag(MotionEvent e) {
        boolean v = vertical();
        float p = v ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouch = p;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(p - mTouch) > mSlop && mTotal > (v ? getHeight() : getWidth())) {
                    mDragging = true;
                    mTouch = p;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    int d = (int) (mTouch - p);
                    scrollBy(d, d);
                    mTouch -= d;
                }
                break;
            default:
                // A release only ends the drag here; the library goes on to fling the list with
                // the finger's velocity.
                mDragging = false;
        }
        return mDragging;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) mRecyclerView.changed(false, 0);
        }

        public final void notifyItemRemoved(int position) {
            if (mRecyclerView != null) mRecyclerView.changed(true, position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION, mViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mViewType;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mOrientation = VERTICAL;

        public void removeAllViews() {
            if (mRecyclerView != null) mRecyclerView.removeAllViews();
        }

        public int getItemCount() {
            Adapter a = mRecyclerView == null ? null : mRecyclerView.mAdapter;
            return a == null ? 0 : a.getItemCount();
        }

        int firstVisible() {
            return mRecyclerView == null ? NO_POSITION : mRecyclerView.mFirst;
        }

        int lastVisible() {
            return mRecyclerView == null ? NO_POSITION : mRecyclerView.mLast;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
