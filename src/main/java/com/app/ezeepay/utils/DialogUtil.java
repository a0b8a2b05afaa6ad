package com.app.ezeepay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.GiftVocuherInterface;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.interfaces.OkCancelCallback;

/**
 * Alert, confirmation and progress dialogs. Nothing is shown for a context that is not a live
 * activity, since a dialog needs an activity window.
 */
public class DialogUtil {

    /**
     * Not cancellable, so back cannot close it. The caller shows it and must dismiss it.
     */
    public static ProgressDialog getProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * The ProgressBar with this id in the activity. When the layout has none, a hidden one is
     * added centred over the activity's content and given the id, so later calls find it.
     */
    public static ProgressBar getProgressBarInstance(Activity activity, int viewId) {
        ProgressBar progressBar = activity.findViewById(viewId);
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
            progressBar.setId(viewId);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.GONE);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // FrameLayout params, so the gravity centres the bar in the content frame.
            content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return progressBar;
    }

    public static void showAlertDialog(Context context, String message) {
        Activity activity = Utility.findLiveActivity(context);
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    /**
     * Not cancellable, so okCallback always runs once the dialog is shown. It must not be null.
     */
    public static void showAlertDialogWithOkButton(Context context, String message, final OkCallback okCallback) {
        Activity activity = Utility.findLiveActivity(context);
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> okCallback.onOkClicked())
                    .show();
        }
    }

    /**
     * The activity is read for the button texts before any liveness check, so it must not be null.
     */
    public static void showAlertDialogWithCallback(Activity activity, String message, OkCancelCallback callback) {
        showAlertDialogWithCallbackAndText(activity, message, callback,
                activity.getString(R.string.ok), activity.getString(R.string.cancel));
    }

    public static void showAlertDialogWithCallbackAndText(Context context, String message, final OkCancelCallback callback,
                                                          String okText, String cancelText) {
        Activity activity = Utility.findLiveActivity(context);
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(okText, (dialog, which) -> callback.onOkClicked())
                    .setNegativeButton(cancelText, (dialog, which) -> callback.onCancelClicked())
                    .show();
        }
    }

    /**
     * Asks for the account password. OK with an empty field shows an error and keeps the dialog
     * open; otherwise the dialog closes and the password is handed to the callback.
     */
    public static void showConfirmDialog(Activity activity, final IsdCallInterface callback) {
        if (Utility.findLiveActivity(activity) == null) {
            return;
        }
        final EditText passwordEt = new EditText(activity);
        passwordEt.setHint(R.string.password);
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The OK listener is set after show() and not through the builder. A builder listener
        // always closes the dialog, which would lose the empty-field check, and getButton returns
        // null until the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.password)
                .setView(passwordEt)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Trimmed, so a password of only spaces counts as empty and outer spaces are never
            // passed on.
            String password = passwordEt.getText().toString().trim();
            if (password.isEmpty()) {
                passwordEt.setError(activity.getString(R.string.error_password_));
                passwordEt.requestFocus();
            } else {
                // Closed before the callback runs, so the callback may open a dialog of its own.
                dialog.dismiss();
                callback.isdCallInterface(password);
            }
        });
    }

    /**
     * The same password dialog for a GiftVocuherInterface; pos is always 0.
     */
    public static void showConfirmDialogggg(Activity activity, final GiftVocuherInterface callback) {
        showConfirmDialog(activity, password -> callback.isdGiftVoucherInterface(password, 0));
    }

    public static void showVoucherCodeHint(Activity activity) {
        showAlertDialog(activity, activity.getString(R.string.msg_voucher_code_hint));
    }
}
