package com.app.ezeepay.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field to at most maxDecimals digits after the decimal point, by dropping the
 * extra digits as they are typed.
 */
public class DecimalInputTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private final int mMaxDecimals;

    public DecimalInputTextWatcher(EditText editText, int maxDecimals) {
        mEditText = editText;
        mMaxDecimals = maxDecimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        // With mMaxDecimals 2, "12.345" has its dot at index 2 and three digits after it, so it
        // becomes "12.34". Text without a dot is never changed.
        if (dot >= 0 && text.length() - dot - 1 > mMaxDecimals) {
            // Replacing the text calls this watcher again, now with an allowed value.
            String trimmed = text.substring(0, dot + 1 + mMaxDecimals);
            mEditText.setText(trimmed);
            // Keeps the cursor after the last digit once the text is replaced.
            mEditText.setSelection(trimmed.length());
        }
    }
}
