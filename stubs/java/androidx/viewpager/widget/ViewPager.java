// Stand-in for androidx.viewpager.widget.ViewPager: pages side by side, scrolled to the current one; keeps the current page and its neighbours instantiated.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPager extends ViewGroup {
    private PagerAdapter mAdapter;
    private int mCurItem;
    private final ArrayList<Object> mObjects = new ArrayList<>();
    private final ArrayList<Integer> mPositions = new ArrayList<>();
    private OnPageChangeListener mListener;
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    private final int mSlop;
    private float mDownX, mDownY;
    private boolean mDragging;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            for (int i = 0; i < mObjects.size(); i++) mAdapter.destroyItem(this, mPositions.get(i), mObjects.get(i));
            mObjects.clear();
            mPositions.clear();
            mAdapter.mPager = null;
        }
        mAdapter = adapter;
        mCurItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.mPager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        // Jumps straight to the page whatever smoothScroll says, where the library animates the
        // scroll.
        scrollTo(item * pageWidth(), 0);
        if (!changed) return;
        ArrayList<OnPageChangeListener> all = new ArrayList<>(mListeners);
        if (mListener != null) all.add(mListener);
        for (OnPageChangeListener l : all) l.onPageSelected(item);
        // onPageScrolled fires only here, once with offset 0, and onPageScrollStateChanged never
        // fires; the library reports both during drags and settling.
        for (OnPageChangeListener l : all) l.onPageScrolled(item, 0f, 0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    // Destroys pages more than one away from the current one (or past the end) and instantiates the missing ones.
    void populate() {
        if (mAdapter == null) return;
        int n = mAdapter.getCount();
        mCurItem = Math.max(0, Math.min(mCurItem, n - 1));
        for (int i = mObjects.size() - 1; i >= 0; i--) {
            int p = mPositions.get(i);
            if (p >= n || Math.abs(p - mCurItem) > 1) {
                mAdapter.destroyItem(this, p, mObjects.remove(i));
                mPositions.remove(i);
            }
        }
        // The range is fixed at one page on each side, the library's default offscreen limit,
        // which the library lets callers change.
        for (int p = Math.max(0, mCurItem - 1); p <= Math.min(n - 1, mCurItem + 1); p++) {
            if (!mPositions.contains(p)) {
                mObjects.add(mAdapter.instantiateItem(this, p));
                mPositions.add(p);
            }
        }
        int cur = mPositions.indexOf(mCurItem);
        if (cur >= 0) mAdapter.setPrimaryItem(this, mCurItem, mObjects.get(cur));
        requestLayout();
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            for (int k = 0; k < mObjects.size(); k++) {
                if (mAdapter.isViewFromObject(c, mObjects.get(k))) {
                    int x = getPaddingLeft() + mPositions.get(k) * w;
                    c.layout(x, getPaddingTop(), x + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
                }
            }
        }
        if (!mDragging) scrollTo(mCurItem * w, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return swipe(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        swipe(e);
        return true;
    }

    // A horizontal drag moves the pages; on release past a third of a page the next or previous page becomes current.
    private boolean swipe(MotionEvent e) {
        float dx = e.getX() - mDownX;
        int w = pageWidth();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mAdapter != null && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) scrollTo(Math.max(0, Math.min((int) (mCurItem * w - dx), (mAdapter.getCount() - 1) * w)), 0);
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // Picks the page by drag distance alone (a third of a page), while the library
                    // also weighs fling speed.
                    setCurrentItem(mCurItem + (dx < -w / 3f ? 1 : dx > w / 3f ? -1 : 0), true);
                }
                break;
            default:
                if (mDragging) setCurrentItem(mCurItem, true);
                mDragging = false;
        }
        return mDragging;
    }
}
