package com.app.ezeepay.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.app.ezeepay.constants.AppConstants;

/**
 * Field checks used before requests are sent; each caller shows its own message.
 */
public class ValidHelper {
    /**
     * Passwords shorter than this are rejected: 5 characters fails and 6 passes.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_MOBILE_LENGTH = 15;

    public ValidHelper(Activity activity) {
    }

    public boolean isTextFieldEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Valid when the field holds digits only (after a leading "+" of a scanned ISD code), at least validDigits characters.
     */
    public boolean isPhoneValid(EditText editText, int validDigits) {
        String phone = editText.getText().toString().trim();
        // The leading "+" is dropped only for the digit check. The length test still counts it, so
        // "+1234" has length 5.
        return !phone.isEmpty() && TextUtils.isDigitsOnly(phone.replaceFirst("^\\+", "")) && phone.length() >= validDigits;
    }

    /**
     * True when the password is shorter than the minimum: the callers show their error on true.
     */
    public static boolean isPasswordValidAtLeast(String password) {
        return password == null || password.length() < MIN_PASSWORD_LENGTH;
    }

    public static boolean isValidMobile(String mobile) {
        // Both bounds are inclusive. Unlike isPhoneValid, a leading "+" is not accepted here.
        return mobile != null && TextUtils.isDigitsOnly(mobile)
                && mobile.length() >= AppConstants.VALID_PHONE_DIGIT && mobile.length() <= MAX_MOBILE_LENGTH;
    }
}
