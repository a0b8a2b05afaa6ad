/*
 * Drives the account screens end to end under Robolectric: sign-up with an ISD pick and an SMS
 * OTP, log-in, forgotten and changed passwords, and the first-log-in tutorial. Each test boots a
 * Device, types and taps by view id through Users, and waits with a timeout for a text, a dialog
 * or a screen. One Server, started through Backend and kept for the whole run, answers the app.
 * Its log is where the OTP SMS and the reset e-mails are read. Each test uses its own mobile
 * number, so users made by other tests do not get in the way.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.activities.ChangePasswordActivity;
import com.app.ezeepay.activities.ForgetPasswordActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.TutorialActivity;
import com.app.ezeepay.smsreading.SmsBroadcastReceiver;
import com.app.ezeepay.utils.PrefrenceUtil;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Uses a picked country, so the SMS, the OTP message and the stored country code all carry
     * +233 rather than the code the form starts with.
     */
    @Test
    public void signUpWithAPickedCountryAndTheSmsOtpLogsTheUserIn() {
        Device device = openSignUp();
        // Opens the searchable ISD list; the assertion below expects its second row, index 1, to
        // be the +233 entry.
        Users.tap(device, R.id.mIsd_parent);
        View ghana = Users.<ListView>view(device, R.id.search_search_isd_lV).getChildAt(1);
        assertEquals("+233", ((TextView) ghana.findViewById(R.id.isd_code)).getText().toString());
        ImageView flag = ghana.findViewById(R.id.id_country_flag);
        // The flag is loaded after the row is shown, so the test waits up to 10 s for a bitmap
        // drawable exactly 96 pixels wide rather than checking at once.
        assertTrue(device.waitFor(() -> flag.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) flag.getDrawable()).getBitmap().getWidth() == 96, 10000));
        ghana.findViewById(R.id.linParent).performClick();
        device.settle();
        assertEquals("+233", Users.<TextView>view(device, R.id.isd_name_tv).getText().toString());
        Users.type(device, R.id.signup_verfiy_phone_et, "24400001");
        Users.tap(device, R.id.signup_send_otp_tv);
        // The confirmation joins the ISD code and the number with one space, e.g. +233 and
        // 24400001 give +233 24400001.
        assertTrue(device.waitFor(() -> device.saw("An OTP has been sent to +233 24400001."), 10000));
        // the user looks at the phone's messages and comes back; one receiver waits for the SMS
        device.home();
        device.reopen();
        // After leaving and reopening, exactly one SmsBroadcastReceiver must be registered; a
        // count of zero or of two fails.
        assertEquals(1, shadowOf(device.top().getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof SmsBroadcastReceiver).count());
        // lastLog returns the whole log line; cutting after the first ': ' keeps only the message
        // text, e.g. 'SMS to +233 24400001: <text>' becomes '<text>', which receiveSms then
        // delivers to the phone.
        String sms = Backend.lastLog("SMS to +233 24400001: ");
        device.receiveSms(sms.substring(sms.indexOf(": ") + 2));
        // No OTP is typed here: the verified message must follow from the delivered SMS alone.
        assertTrue(device.waitFor(() -> device.saw("Mobile number verified."), 10000));
        fillSignUp(device, "Secret@123", "Secret@123");
        Users.tap(device, R.id.signUp_register_tv);
        assertTrue(device.waitFor(() -> device.dialog() != null && device.saw("Registration successful."), 10000));
        PrefrenceUtil prefs = PrefrenceUtil.getInstance(device.top());
        assertTrue(prefs.getBoolean("prefIsLogin", false));
        assertEquals("+233", prefs.getString("preUserCountryCode", ""));
        // The auth token the backend hands out must not equal the stored device token.
        assertNotEquals(prefs.getString("prefDeviceToken", ""), prefs.getString("prefAuthToken", ""));
        // The FCM token saved on the phone must be the push token the backend recorded for this
        // user.
        assertEquals(prefs.getString("prefFcmToken", ""), Backend.get().pushToken("24400001"));
        Users.tap(device, android.R.id.button1);
        assertTrue(device.waitForScreen(HomeActivity.class, 10000));
    }

    @Test
    public void signUpShowsTheFieldMessagesAndRejectsAWrongOtp() {
        Device device = openSignUp();
        Users.tap(device, R.id.signup_send_otp_tv);
        assertTrue(device.saw(device.top().getString(R.string.signup_empty_mobile)));
        Users.type(device, R.id.signup_enter_otp_et, "1234");
        assertTrue(device.saw(device.top().getString(R.string.send_otp_error)));
        Users.type(device, R.id.signup_verfiy_phone_et, "76400002");
        Users.tap(device, R.id.signup_send_otp_tv);
        // No country was picked, so the message carries +232, the code the form starts with.
        assertTrue(device.waitFor(() -> device.saw("An OTP has been sent to +232 76400002."), 10000));
        // Types an OTP sure to be wrong: 1111 if the logged SMS contains ' 0000.', otherwise 0000.
        Users.type(device, R.id.signup_enter_otp_et, Backend.lastLog("SMS to +232 76400002: ").contains(" 0000.") ? "1111" : "0000");
        assertTrue(device.waitFor(() -> device.saw("The OTP is not valid."), 10000));
        // Five characters, one fewer than ValidHelper's MIN_PASSWORD_LENGTH of 6, with a matching
        // confirm.
        fillSignUp(device, "12345", "12345");
        Users.tap(device, R.id.signUp_register_tv);
        assertTrue(device.saw(device.top().getString(R.string.error_password_invalid)));
        fillSignUp(device, "Secret@123", "Secret@124");
        Users.tap(device, R.id.signUp_register_tv);
        assertTrue(device.saw(device.top().getString(R.string.error_confirmpassword_mismatch)));
        // Every field is now valid, so the rejected OTP is the only thing left to block
        // registration.
        fillSignUp(device, "Secret@123", "Secret@123");
        Users.tap(device, R.id.signUp_register_tv);
        assertTrue(device.saw(device.top().getString(R.string.wrong_otp)));
    }

    @Test
    public void logInWithAWrongPasswordShowsTheBackendMessageAndTheRightOneOpensHome() {
        // Users.add creates the account with a balance of 250.00, which must come back in
        // prefCurrentBalance.
        Users.add("76400003", "250.00");
        Device device = Device.boot();
        Users.logIn(device, "76400003", "Wrong@123");
        assertTrue(device.waitFor(() -> device.saw("Invalid credentials."), 10000));
        assertTrue(device.top() instanceof LoginSignUpActivity);
        // Only the password is retyped; the mobile number is expected to stay in its field.
        Users.type(device, R.id.login_password_et, Users.PASSWORD);
        Users.tap(device, R.id.login_button);
        assertTrue(device.waitForScreen(HomeActivity.class, 10000));
        PrefrenceUtil prefs = PrefrenceUtil.getInstance(device.top());
        assertTrue(prefs.getBoolean("prefIsLogin", false));
        assertEquals("76400003", prefs.getString("preUserMobile", ""));
        assertEquals("250.00", prefs.getString("prefCurrentBalance", ""));
        assertNotEquals(prefs.getString("prefDeviceToken", ""), prefs.getString("prefAuthToken", ""));
    }

    @Test
    public void forgotPasswordSendsANewPasswordThatLogsIn() {
        Users.add("76400004", "0");
        Device device = Device.boot();
        // resetPassword runs first, as the argument, and leaves the device back on the log-in
        // form.
        Users.logIn(device, "76400004", resetPassword(device, "76400004"));
        assertTrue(device.waitForScreen(ChangePasswordActivity.class, 10000));
        assertTrue(device.top().getIntent().getBooleanExtra("isFromLogin", false));
    }

    @Test
    public void changePasswordAfterALogInWithTheResetPasswordOpensHome() {
        Users.add("76400005", "0");
        Device device = Device.boot();
        String reset = resetPassword(device, "76400005");
        Users.logIn(device, "76400005", reset);
        assertTrue(device.waitForScreen(ChangePasswordActivity.class, 10000));
        fillChangePassword(device, reset, "Newpass@1", "Newpass@1");
        Users.tap(device, R.id.change_password_submit_bt);
        assertTrue(device.waitFor(() -> device.saw("Password changed successfully."), 10000));
        Users.tap(device, android.R.id.button1);
        assertTrue(device.waitForScreen(HomeActivity.class, 10000));
    }

    @Test
    public void changePasswordShowsItsErrorsAndA401AnswerLogsOut() {
        Users.add("76400006", "0");
        Device device = Device.boot();
        String reset = resetPassword(device, "76400006");
        Users.logIn(device, "76400006", reset);
        assertTrue(device.waitForScreen(ChangePasswordActivity.class, 10000));
        fillChangePassword(device, reset, "Newpass@1", "Newpass@2");
        Users.tap(device, R.id.change_password_submit_bt);
        // The mismatch is asserted at once, with no wait.
        assertTrue(device.saw(device.top().getString(R.string.error_confirmpassword_mismatch)));
        fillChangePassword(device, "Wrong@123", "Newpass@1", "Newpass@1");
        Users.tap(device, R.id.change_password_submit_bt);
        assertTrue(device.waitFor(() -> device.saw("The old password is not correct."), 10000));
        // After logInElsewhere, the same valid request must end in the logged-out dialog, and
        // confirming it returns to log-in with prefIsLogin cleared.
        Backend.get().logInElsewhere("76400006");
        fillChangePassword(device, reset, "Newpass@1", "Newpass@1");
        Users.tap(device, R.id.change_password_submit_bt);
        assertTrue(device.waitFor(() -> device.dialog() != null && device.saw("logged out because your account was used"), 10000));
        Users.tap(device, android.R.id.button1);
        assertTrue(device.waitForScreen(LoginSignUpActivity.class, 10000));
        assertFalse(PrefrenceUtil.getInstance(device.top()).getBoolean("prefIsLogin", false));
    }

    @Test
    public void theFirstLogInShowsTheTutorialPagesThenHome() {
        // The user is made with addUser directly rather than Users.add, and the first log-in opens
        // TutorialActivity instead of Home.
        Backend.get().addUser("New", "+232", "76400007", Users.email("76400007"), Users.PASSWORD, "0", false);
        Device device = Device.boot();
        Users.logIn(device, "76400007", Users.PASSWORD);
        assertTrue(device.waitForScreen(TutorialActivity.class, 10000));
        ViewPager pager = Users.view(device, R.id.tutorial_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Three pages, indices 0 to 2: two taps on next reach index 2, whose button reads
        // lbl_get_started, and a third tap goes on to Home.
        Users.tap(device, R.id.tutorial_next_bt);
        Users.tap(device, R.id.tutorial_next_bt);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(device.saw(device.top().getString(R.string.lbl_get_started)));
        Users.tap(device, R.id.tutorial_next_bt);
        assertTrue(device.waitForScreen(HomeActivity.class, 10000));
    }

    /** Boots, opens sign-up from the log-in form and, once the ISD codes are in (the progress dialog gone), closes the help it opens with. */
    private static Device openSignUp() {
        // Backend.get() must run before boot: it starts the server and sets the api.base.url
        // system property before the app exists.
        Backend.get();
        Device device = Device.boot();
        assertTrue(device.waitFor(() -> device.top() instanceof LoginSignUpActivity, 20000));
        Users.tap(device, R.id.login_signup_tv);
        // Waits for the help dialog, identified by its ic_close_help view, before closing it.
        assertTrue(device.waitFor(() -> device.dialog() != null && device.dialog().findViewById(R.id.ic_close_help) != null, 10000));
        Users.tap(device, R.id.ic_close_help);
        return device;
    }

    /**
     * Fills every sign-up field again on each call, so later calls overwrite earlier values; the
     * terms box is tapped only when unchecked, because a tap toggles it.
     */
    private static void fillSignUp(Device device, String password, String confirm) {
        Users.type(device, R.id.signup_first_name_et, "Ama");
        Users.type(device, R.id.signup_last_name_et, "Mensah");
        Users.type(device, R.id.signup_email_id_et, "ama.mensah@example.com");
        Users.type(device, R.id.signup_password_et, password);
        Users.type(device, R.id.signup_confirm_password_et, confirm);
        if (!Users.<android.widget.CheckBox>view(device, R.id.signup_checkbox).isChecked()) {
            Users.tap(device, R.id.signup_checkbox);
        }
    }

    /** Asks for a new password from the log-in form; returns it from the e-mail the backend sent, back on the log-in form. */
    private static String resetPassword(Device device, String mobile) {
        assertTrue(device.waitFor(() -> device.top() instanceof LoginSignUpActivity, 20000));
        Users.tap(device, R.id.login_forgetPassword_image);
        assertTrue(device.waitForScreen(ForgetPasswordActivity.class, 5000));
        Users.type(device, R.id.forget_email_id_et, Users.email(mobile));
        Users.tap(device, R.id.forget_submit_bt);
        assertTrue(device.waitFor(() -> device.dialog() != null && device.saw("A new password has been sent"), 10000));
        Users.tap(device, android.R.id.button1);
        // The regex keeps the first run of non-space characters after the last 'password: ' that
        // is followed by a space, e.g. 'E-MAIL to a@b: Your new wallet password: Xy7k9Q Please'
        // gives 'Xy7k9Q'.
        return Backend.lastLog("E-MAIL to " + Users.email(mobile) + ": Your new wallet password: ").replaceAll(".*password: (\\S+) .*", "$1");
    }

    private static void fillChangePassword(Device device, String old, String password, String confirm) {
        Users.type(device, R.id.change_old_password_et, old);
        Users.type(device, R.id.change_new_password_et, password);
        Users.type(device, R.id.change_confirm_password_et, confirm);
    }
}
