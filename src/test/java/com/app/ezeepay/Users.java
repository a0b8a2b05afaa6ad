package com.app.ezeepay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.fragments.LoginFragment;

import device.Device;

import java.util.function.Predicate;

/** Users.onHome(mobile) boots the app with a new user (PASSWORD, LE 1000.00, verified e-mail) logged in on HomeActivity; Users.add(mobile, balance) makes another (a payee); use mobiles no other test uses. */
public final class Users {
    public static final String PASSWORD = "Secret@123";

    public static void add(String mobile, String balance) {
        // Each user is "User" plus the mobile, with country code +232, the shared password and a
        // verified e-mail.
        Backend.get().addUser("User" + mobile, "+232", mobile, email(mobile), PASSWORD, balance, true);
    }

    public static String email(String mobile) {
        return "user" + mobile + "@example.com";
    }

    public static Device onHome(String mobile) {
        add(mobile, "1000.00");
        Device device = Device.boot();
        logIn(device, mobile, PASSWORD);
        // 20 s allows for the splash screen and the log-in request.
        assertTrue(device.waitForScreen(HomeActivity.class, 20000));
        return device;
    }

    /** Waits for the log-in form, fills it and taps Log In. */
    public static void logIn(Device device, String id, String password) {
        // This waits until the log-in fragment is in its container, since the activity alone may
        // not yet show the form.
        assertTrue(device.waitFor(() -> device.top() instanceof LoginSignUpActivity && ((LoginSignUpActivity) device.top())
                .getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof LoginFragment, 20000));
        type(device, R.id.login_email_phone_et, id);
        type(device, R.id.login_password_et, password);
        tap(device, R.id.login_button);
    }

    /** The view with the id in the shown dialog, else on the top screen. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Device device, int id) {
        // The dialog is searched first, so a dialog's field wins over a view with the same id on
        // the screen beneath it.
        Dialog dialog = device.dialog();
        View v = dialog == null ? null : dialog.findViewById(id);
        Activity top = device.top();
        return (T) (v != null ? v : top.findViewById(id));
    }

    public static void type(Device device, int id, String text) {
        Users.<TextView>view(device, id).setText(text);
        // Settling after setText lets the text watchers run, such as the fee recalculation, before
        // the next check.
        device.settle();
    }

    /** Waits for the password dialog, types the password into it and confirms. */
    public static void password(Device device, String password) {
        assertTrue(device.waitFor(() -> device.dialog() != null && device.dialog().findViewById(android.R.id.custom) != null, 10000));
        AlertDialog dialog = (AlertDialog) device.dialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
    }

    /** The first view of the tree, in order, that matches. */
    public static View first(View v, Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        // Depth-first and parent-first, so the result is the first match in tree order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger pulls the screen's pull-to-refresh list down by 200 px. */
    public static void pull(Device device) {
        pull(device, view(device, R.id.payment_request_swipe_refresh_layout));
    }

    public static void pull(Device device, View list) {
        long t = SystemClock.uptimeMillis();
        // All four events, at x 100, share the same down and event time: down at y 10, moves to
        // 110 and 210, then up at 210, which is a 200 px drag.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 110}, {MotionEvent.ACTION_MOVE, 210}, {MotionEvent.ACTION_UP, 210}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        device.settle();
    }

    /** Lets the clock pass the screens' double-tap guards (up to 3 s), then taps the view. */
    public static void tap(Device device, int id) {
        // 3.1 s is just past the 3 s guard, so a tap soon after an earlier one is not ignored.
        device.run(3100, false);
        view(device, id).performClick();
        device.settle();
    }
}
