/*
 * Robolectric tests of app start-up. A cold boot must store the device token and both cipher keys,
 * log the download and land on the log-in form. A backend that is down, or a failing first call,
 * must keep the splash screen up with the error message.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.SplashActivity;
import com.app.ezeepay.fragments.LoginFragment;
import com.app.ezeepay.utils.PrefrenceUtil;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchGetsKeysAndShowsTheLogInForm() {
        Backend.get();
        Device device = Device.boot();
        assertTrue(device.waitForScreen(LoginSignUpActivity.class, 20000));
        LoginSignUpActivity login = (LoginSignUpActivity) device.top();
        assertTrue(device.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof LoginFragment, 5000));
        PrefrenceUtil prefs = PrefrenceUtil.getInstance(login);
        // The empty default means only a stored, non-empty value passes.
        assertFalse(prefs.getString("prefDeviceToken", "").isEmpty());
        assertFalse(prefs.getString("prefEncryptionKey", "").isEmpty());
        assertFalse(prefs.getString("prefDecryptionKey", "").isEmpty());
        assertTrue(Backend.lastLog("AppDownloadLog/InsertLog -> 200") != null);
    }

    @Test
    public void withTheBackendDownTheSplashShowsTheErrorAndStays() {
        Backend.get();
        // Inside Backend.down the app gets no answer from the backend.
        Backend.down(() -> {
            Device device = Device.boot();
            assertTrue(device.waitFor(() -> device.saw(device.top().getString(R.string.msg_something_went_wrong)), 20000));
            // Runs the device 5 s more to show the splash does not move on later.
            device.run(5000, false);
            assertTrue(device.top() instanceof SplashActivity);
        });
        // the keys come, but the first call made with them fails
        Backend.get().drop = "InsertLog";
        try {
            Device device = Device.boot();
            assertTrue(device.waitFor(() -> device.saw(device.top().getString(R.string.msg_something_went_wrong)), 20000));
            assertTrue(device.top() instanceof SplashActivity);
        } finally {
            Backend.get().drop = "";
        }
    }
}
