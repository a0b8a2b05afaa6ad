package com.app.ezeepay.custom_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.app.ezeepay.adapters.IspBundlesSpinnerAdapter;

/**
 * Bundle spinner that does not open an empty list: while its IspBundlesSpinnerAdapter is still
 * loading, a tap shows the progress dialog instead.
 */
public class IspBundleSpinner extends Spinner {

    public IspBundleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter instanceof IspBundlesSpinnerAdapter && ((IspBundlesSpinnerAdapter) adapter).mLoading) {
            ((IspBundlesSpinnerAdapter) adapter).showProgressDialog();
            // Returning true takes the tap as handled, so the list does not open while loading.
            return true;
        }
        // Any other adapter, or a loaded one, opens normally.
        return super.performClick();
    }
}
