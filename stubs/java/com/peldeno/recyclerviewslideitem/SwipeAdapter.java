// Stand-in for the recyclerviewslideitem library's SwipeAdapter: rows in a swipeable wrapper; a swipe past a third of the row calls onSwipe.
package com.peldeno.recyclerviewslideitem;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int SWIPE_LEFT = -1, SWIPE_RIGHT = 1;

    public abstract RecyclerView.ViewHolder onCreateSwipeViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindSwipeViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract SwipeConfiguration onCreateSwipeConfiguration(Context context, int position);

    public abstract void onSwipe(int position, int direction);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateSwipeViewHolder(new SwipeItem(parent.getContext()), viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindSwipeViewHolder(holder, position);
        if (holder.itemView instanceof SwipeItem) {
            SwipeItem item = (SwipeItem) holder.itemView;
            item.holder = holder;
            item.config = onCreateSwipeConfiguration(item.getContext(), position);
            item.show(0);
        }
    }

    /** Per-row wrapper: a background shown while the row content is dragged sideways. */
    private class SwipeItem extends FrameLayout {
        private final TextView background;
        private final float slop;
        RecyclerView.ViewHolder holder;
        SwipeConfiguration config;
        private float downX, downY;
        private boolean swiping;

        SwipeItem(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
            background = new TextView(context);
            background.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            background.setPadding(pad, 0, pad, 0);
            background.setCompoundDrawablePadding(pad / 2);
            addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        private boolean allowed(float dx) {
            return config != null && (dx < 0 ? config.left : config.right) != SwipeConfiguration.SwipeBehaviour.NO_SWIPE;
        }

        void show(float dx) {
            for (int i = 1; i < getChildCount(); i++) getChildAt(i).setTranslationX(dx);
            background.setVisibility(dx == 0 ? INVISIBLE : VISIBLE);
            if (dx == 0) return;
            background.setBackgroundColor(dx < 0 ? config.leftColor : config.rightColor);
            background.setTextColor(config.textColor);
            background.setText(dx < 0 ? config.leftDescription : null);
            background.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, dx < 0 ? config.drawableRes : 0, 0);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent e) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
                swiping = false;
            }
            float dx = e.getX() - downX;
            if (!swiping && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
                    && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(e.getY() - downY) && allowed(dx)) {
                swiping = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (!swiping) return super.dispatchTouchEvent(e) || action == MotionEvent.ACTION_DOWN;
            if (action == MotionEvent.ACTION_MOVE) {
                show(dx);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                show(0);
                int position = holder.getAdapterPosition();
                if (action == MotionEvent.ACTION_UP && Math.abs(dx) >= Math.max(getWidth() / 3f, slop) && position >= 0) {
                    onSwipe(position, dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
                }
            }
            return true;
        }
    }
}
