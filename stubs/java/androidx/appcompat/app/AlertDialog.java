// Stand-in for androidx.appcompat.app.AlertDialog: the platform AlertDialog, filled from a Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

/**
 * Extends the platform android.app.AlertDialog, where the library's AlertDialog extends
 * AppCompatDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;
        private final int mTheme;
        private CharSequence mTitle, mMessage, mPositive, mNegative;
        private OnClickListener mPositiveListener, mNegativeListener;
        private int mIcon;
        private boolean mCancelable = true;
        private View mView;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            mContext = context;
            mTheme = themeResId;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setIcon(int iconId) {
            mIcon = iconId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mPositive = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            mNegative = mContext.getText(textId);
            mNegativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog d = new AlertDialog(mContext, mTheme);
            if (mTitle != null) d.setTitle(mTitle);
            if (mMessage != null) d.setMessage(mMessage);
            if (mIcon != 0) d.setIcon(mIcon);
            if (mView != null) d.setView(mView);
            if (mPositive != null) d.setButton(BUTTON_POSITIVE, mPositive, mPositiveListener);
            if (mNegative != null) d.setButton(BUTTON_NEGATIVE, mNegative, mNegativeListener);
            d.setCancelable(mCancelable);
            d.setCanceledOnTouchOutside(mCancelable);
            return d;
        }
    }
}
