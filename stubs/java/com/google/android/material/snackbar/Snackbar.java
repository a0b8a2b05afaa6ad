// Stand-in for com.google.android.material.snackbar.Snackbar: a bar with a message and an optional action at the bottom of the screen's content, hidden after its duration.
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2, LENGTH_SHORT = -1, LENGTH_LONG = 0;
    private static Snackbar sShown;
    private final ViewGroup mParent;
    private final LinearLayout mView;
    private final Button mAction;
    private final int mDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHide = this::dismiss;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        Context c = parent.getContext();
        float dp = c.getResources().getDisplayMetrics().density;
        mParent = parent;
        mDuration = duration;
        mView = new LinearLayout(c);
        mView.setBackgroundColor(0xFF323232);
        mView.setElevation(6 * dp);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setMinimumHeight((int) (48 * dp));
        mView.setPadding((int) (16 * dp), (int) (6 * dp), (int) (8 * dp), (int) (6 * dp));
        TextView message = new TextView(c);
        message.setText(text);
        message.setTextColor(0xDEFFFFFF);
        message.setTextSize(14);
        message.setMaxLines(2);
        mView.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mAction = new Button(c, null, android.R.attr.borderlessButtonStyle);
        mAction.setVisibility(View.GONE);
        mView.addView(mAction);
        mView.setClickable(true);
    }

    // The parent is the screen's content frame (or else the outermost FrameLayout) above the given view.
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = null;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A CoordinatorLayout on the way up is never chosen, though the library stops at one
            // first.
            if (v instanceof FrameLayout) parent = (ViewGroup) v;
            if (v instanceof FrameLayout && v.getId() == android.R.id.content) break;
        }
        if (parent == null) throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        return new Snackbar(parent, text, duration);
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        boolean show = !TextUtils.isEmpty(text) && listener != null;
        mAction.setVisibility(show ? View.VISIBLE : View.GONE);
        mAction.setText(text);
        mAction.setOnClickListener(!show ? null : v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public View getView() {
        return mView;
    }

    public void show() {
        if (sShown != null && sShown != this) sShown.dismiss();
        sShown = this;
        if (mView.getParent() == null) mParent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mHandler.removeCallbacks(mHide);
        if (mDuration != LENGTH_INDEFINITE) mHandler.postDelayed(mHide, mDuration == LENGTH_SHORT ? 1500 : mDuration == LENGTH_LONG ? 2750 : mDuration);
    }

    public void dismiss() {
        mHandler.removeCallbacks(mHide);
        // Removed at once, with no slide-out as in the library; show likewise adds the bar without
        // sliding it in.
        mParent.removeView(mView);
        if (sShown == this) sShown = null;
    }
}
