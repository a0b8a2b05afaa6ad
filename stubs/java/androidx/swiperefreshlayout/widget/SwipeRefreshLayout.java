// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: holds one child; a downward pull at its top calls onRefresh and shows a spinner until setRefreshing(false).
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {
    private OnRefreshListener mListener;
    private boolean mRefreshing, mPulling;
    private int[] mColors = {Color.BLACK};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSlop;
    private final float mDp;
    private float mDownY;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDp = getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) mColors = colors;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (getChildCount() == 0) return;
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        View c = getChildAt(0);
        c.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return pull(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        pull(e);
        return true;
    }

    // As in the real layout, the pull counts at half its length and must pass 64dp.
    private boolean pull(MotionEvent e) {
        if (!isEnabled() || mRefreshing || getChildCount() == 0 || getChildAt(0).canScrollVertically(-1)) return mPulling = false;
        float dy = e.getY() - mDownY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dy > mSlop) mPulling = true;
                break;
            case MotionEvent.ACTION_UP:
                if (mPulling && dy / 2 > 64 * mDp) {
                    setRefreshing(true);
                    if (mListener != null) mListener.onRefresh();
                }
            default:
                mPulling = false;
        }
        return mPulling;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mRefreshing) return;
        float cx = getWidth() / 2f, cy = 40 * mDp;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, 20 * mDp, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * mDp);
        // Only the first color is used, drawn as a still arc; the library spins the arc and cycles
        // through every color given.
        mPaint.setColor(mColors[0]);
        canvas.drawArc(cx - 9 * mDp, cy - 9 * mDp, cx + 9 * mDp, cy + 9 * mDp, -90, 270, false, mPaint);
    }
}
