package com.app.ezeepay.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout that opens to the height of its children or closes to nothing, either at
 * once (setExpanded) or animated (expand, collapse, toggle, move). It starts closed.
 */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {
    private static final int DURATION = 300;
    private ExpandableLayoutListener mListener;
    private boolean mExpanded;
    private boolean mAnimating;
    private int mContentHeight;
    /**
     * Height while animating or after a move that stopped part way; -1 when fully open or closed.
     */
    private int mFixedHeight = -1;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken before any override below, so it is always the children's full height.
        mContentHeight = getMeasuredHeight();
        // A held height wins over the open or closed state, both during an animation and after a
        // partial move.
        if (mFixedHeight >= 0) {
            setMeasuredDimension(getMeasuredWidth(), mFixedHeight);
        } else if (!mExpanded) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    @Override
    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    public void expand() {
        // An open layout that is held at a partial height may still expand to its full height.
        if (mAnimating || (mExpanded && mFixedHeight < 0)) {
            return;
        }
        if (mListener != null) {
            mListener.onPreOpen();
        }
        // Clamped to the children's height in animateTo.
        animateTo(Integer.MAX_VALUE);
    }

    @Override
    public void collapse() {
        if (mAnimating || !mExpanded) {
            return;
        }
        if (mListener != null) {
            mListener.onPreClose();
        }
        animateTo(0);
    }

    /**
     * Animates to the given height, at most the full height of the children. Before the first
     * layout there is no width to measure the children with, so nothing happens.
     */
    public void move(int position) {
        if (mAnimating || position < 0 || !isLaidOut()) {
            return;
        }
        animateTo(position);
    }

    /**
     * Makes the layout measure its children again, for example after their visibility changed.
     */
    public void initLayout() {
        requestLayout();
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Ignored while animating, so the running animation's end state is not overwritten.
        if (mAnimating) {
            return;
        }
        mExpanded = expanded;
        mFixedHeight = -1;
        requestLayout();
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setListener(ExpandableLayoutListener listener) {
        mListener = listener;
    }

    private void animateTo(int position) {
        // Before the first layout it jumps straight to the end state with no animation, but the
        // listener still gets onOpened or onClosed.
        if (!isLaidOut()) {
            settle(position > 0);
            return;
        }
        // Exact width and unspecified height refresh mContentHeight with the children's full
        // height.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // For example, position Integer.MAX_VALUE with 480 px of children gives a target of 480;
        // position 200 gives 200.
        final int target = Math.min(position, mContentHeight);
        // Starts from the current height, so opening from a partial height continues from where it
        // stopped.
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onMeasure reads this value on each frame.
                mFixedHeight = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                // settle clears the held height. It is set again for a partial stop, so a target
                // of 200 out of 480 leaves the layout open and held at 200.
                settle(target > 0);
                if (target > 0 && target < mContentHeight) {
                    mFixedHeight = target;
                }
            }
        });
        // Until the end callback runs, expand, collapse, move and setExpanded do nothing.
        mAnimating = true;
        animator.start();
    }

    private void settle(boolean expanded) {
        mExpanded = expanded;
        mFixedHeight = -1;
        requestLayout();
        if (mListener != null) {
            if (expanded) {
                mListener.onOpened();
            } else {
                mListener.onClosed();
            }
        }
    }
}
