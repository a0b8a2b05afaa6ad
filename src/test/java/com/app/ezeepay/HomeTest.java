/*
 * Robolectric tests of the home screen after log-in: balance and sliding banners, profile
 * pull-to-refresh, KYC and email-verification blocks, the navigation drawer, settings, the
 * notification badge and share-and-earn. Each test starts a Device on home for its own number,
 * drives views through Users and checks both the screen and the Backend's log. The helpers find
 * views by type or by text. openDrawer clicks the toolbar's image buttons and tapText clicks the
 * first matching TextView that handles the click. timers counts live Timer threads, so a banner
 * timer left running shows up.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.activities.ChangePasswordActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.MyPoints;
import com.app.ezeepay.activities.NotificationsActivity;
import com.app.ezeepay.activities.PaymentRequestActivity;
import com.app.ezeepay.activities.ShareAndEarnActivity;
import com.app.ezeepay.fragments.HomeFragment;
import com.app.ezeepay.fragments.SettingFragment;
import com.app.ezeepay.utils.PrefrenceUtil;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Three banners must show and advance on their own from page 0 to page 1 within 15 s.
     */
    @Test
    public void homeShowsBalanceAndSlidingBannersRefreshesOnAPullAndAVerifiedUsersTileOpensItsScreen() {
        Device device = Users.onHome("76500001");
        ViewPager pager = Users.view(device, R.id.banner_viewpager);
        assertTrue(device.waitFor(() -> Users.view(device, R.id.lin_layout_pager).getVisibility() == View.VISIBLE, 10000));
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(device.waitFor(() -> pager.getCurrentItem() == 1, 15000));
        assertEquals("1000.00", Users.<TextView>view(device, R.id.show_balance_header_balance_tv).getText().toString());
        assertTrue(device.waitFor(() -> device.dialog() == null, 10000));
        // Counts profile loads before the pull, so the pull must add exactly one.
        int profiles = count("UserController/UserProfile -> 200");
        Users.pull(device);
        assertTrue(device.waitFor(() -> count("UserController/UserProfile -> 200") == profiles + 1, 10000));
        assertTrue(device.waitFor(() -> !Users.<SwipeRefreshLayout>view(device, R.id.payment_request_swipe_refresh_layout).isRefreshing(), 10000));
        // With the profile request dropped the spinner must still stop; the finally clears drop
        // for later steps.
        Backend.get().drop = "UserProfile";
        try {
            Users.pull(device);
            assertTrue(device.waitFor(() -> !Users.<SwipeRefreshLayout>view(device, R.id.payment_request_swipe_refresh_layout).isRefreshing(), 10000));
        } finally {
            Backend.get().drop = "";
        }
        // A tile opens its screen for this user.
        Users.tap(device, R.id.fragment_home_view_payment_req_tv);
        assertTrue(device.waitForScreen(PaymentRequestActivity.class, 10000));
    }

    @Test
    public void anUnverifiedEmailBlocksTheTilesAndEachKycStatusShowsItsDialog() {
        // The new user is set up through setReview(false, 0, false); after log-in the home screen
        // must show kyc_not_uploaded and the email alert.
        Users.add("76500002", "0");
        Backend.get().setReview("76500002", false, 0, false);
        Device device = Device.boot();
        Users.logIn(device, "76500002", Users.PASSWORD);
        assertTrue(device.waitFor(() -> device.saw(device.top().getString(R.string.kyc_not_uploaded)), 20000));
        assertEquals(View.VISIBLE, Users.view(device, R.id.verify_email_alert).getVisibility());
        // A tile tap here must show the email alert dialog and stay on home; button1 is the
        // dialog's positive button.
        Users.tap(device, R.id.fragment_home_show_code_tv);
        assertTrue(device.saw(device.top().getString(R.string.email_verif_alert)));
        assertTrue(device.top() instanceof HomeActivity);
        Users.tap(device, android.R.id.button1);
        // Each pair is a review status passed to setReview and the message that a pull must then
        // show.
        int[][] reviews = {{1, R.string.kyc_pending}, {3, R.string.kyc_rejected}, {4, R.string.kyc_not_ok}};
        for (int[] review : reviews) {
            Backend.get().setReview("76500002", false, review[0], false);
            Users.pull(device);
            assertTrue(device.waitFor(() -> device.saw(device.top().getString(review[1])), 10000));
        }
        // With both flags true and status 2, the alert must go and no dialog may remain.
        Backend.get().setReview("76500002", true, 2, true);
        Users.pull(device);
        assertTrue(device.waitFor(() -> Users.view(device, R.id.verify_email_alert).getVisibility() == View.GONE, 10000));
        assertTrue(device.waitFor(() -> device.dialog() == null, 10000));
    }

    /**
     * The drawer header must show name, number, balance and points; choosing Settings hides the
     * drawer and swaps fragment and title, and Home swaps back.
     */
    @Test
    public void theDrawerShowsTheUserAndSwapsScreensTheBellOpensNotificationsAndThePointsMyPoints() {
        Device device = Users.onHome("76500003");
        HomeActivity home = (HomeActivity) device.top();
        View drawer = openDrawer(device);
        // The expected name includes a trailing space and is compared exactly.
        assertEquals("User76500003 ", text(home, R.id.header_home_username_tv));
        assertEquals("+232 76500003", text(home, R.id.header_home_user_mob_tv));
        assertEquals("1000.00", text(home, R.id.header_home_user_balance_tv));
        assertEquals("0", text(home, R.id.show_reward_points));
        // Live Timer thread count before the fragments are swapped.
        long timers = timers();
        tapText(drawer, home.getString(R.string.label_settings));
        device.settle();
        assertEquals(View.INVISIBLE, drawer.getVisibility());
        assertEquals(home.getString(R.string.label_settings), Users.<Toolbar>view(device, R.id.tool_bar).getTitle().toString());
        // The title must also be laid out in a toolbar TextView of nonzero width, not only set on
        // the Toolbar.
        assertTrue(Users.first(home.findViewById(R.id.tool_bar), v -> v instanceof TextView && v.getWidth() > 0
                && ((TextView) v).getText().toString().equals(home.getString(R.string.label_settings))) != null);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.app_bar_home_frame) instanceof SettingFragment);
        tapText(openDrawer(device), home.getString(R.string.label_home));
        device.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.app_bar_home_frame) instanceof HomeFragment);
        // the banner timer of the home view that went away stops; the new view runs its own
        assertTrue(device.waitFor(() -> timers() == timers, 5000));
        Users.tap(device, R.id.ic_notification);
        assertTrue(device.waitForScreen(NotificationsActivity.class, 10000));
        // Back from notifications must return to the same HomeActivity instance.
        device.top().onBackPressed();
        assertTrue(device.waitFor(() -> device.top() == home, 10000));
        openDrawer(device);
        Users.tap(device, R.id.redeem_points_layout);
        assertTrue(device.waitForScreen(MyPoints.class, 10000));
    }

    /**
     * Turning notifications off stores false, and a password change succeeds and leaves one unread
     * notification. Opening notifications clears the badge, and log-out clears prefIsLogin even
     * when the log-in screen then fails.
     */
    @Test
    public void settingsChangeThePasswordAndNotificationsUpdateTheBadgeAndLogOut() {
        Device device = Users.onHome("76500004");
        HomeActivity home = (HomeActivity) device.top();
        tapText(openDrawer(device), home.getString(R.string.label_settings));
        device.settle();
        Switch notifications = Users.view(device, R.id.setting_notification_switch);
        assertTrue(notifications.isChecked());
        Users.tap(device, R.id.setting_notification_switch);
        assertTrue(device.waitFor(() -> device.saw("Notifications turned off."), 10000));
        // Read with default true, so only a stored false passes.
        assertFalse(PrefrenceUtil.getInstance(home).getBoolean("prefNotification", true));
        Users.tap(device, R.id.setting_change_password);
        assertTrue(device.waitForScreen(ChangePasswordActivity.class, 10000));
        Users.type(device, R.id.change_old_password_et, Users.PASSWORD);
        Users.type(device, R.id.change_new_password_et, "Newpass@1");
        Users.type(device, R.id.change_confirm_password_et, "Newpass@1");
        Users.tap(device, R.id.change_password_submit_bt);
        assertTrue(device.waitFor(() -> device.dialog() != null && device.saw("Password changed successfully."), 10000));
        Users.tap(device, android.R.id.button1);
        // After the dialog's positive button, home must come back with the badge shown.
        assertTrue(device.waitFor(() -> device.top() == home && home.findViewById(R.id.rel_count_noti).getVisibility() == View.VISIBLE, 10000));
        // The password change leaves the badge at one.
        assertEquals("1", text(home, R.id.notification_count));
        Users.tap(device, R.id.rel_count_noti);
        assertTrue(device.waitForScreen(NotificationsActivity.class, 10000));
        device.top().onBackPressed();
        // Opening the notifications list must hide the badge on return.
        assertTrue(device.waitFor(() -> device.top() == home && home.findViewById(R.id.rel_count_noti).getVisibility() == View.GONE, 10000));
        // the log-in form asks for new keys, which the backend refuses
        Backend.get().refuse = "TempToken";
        try {
            Users.tap(device, R.id.setting_logout);
            assertTrue(device.waitForScreen(LoginSignUpActivity.class, 10000));
            assertTrue(device.waitFor(() -> device.saw(home.getString(R.string.msg_something_went_wrong)) && device.dialog() == null, 10000));
        } finally {
            Backend.get().refuse = "";
        }
        // The default false means a missing key also passes; the logout call must also be logged.
        assertFalse(PrefrenceUtil.getInstance(device.top()).getBoolean("prefIsLogin", false));
        assertTrue(Backend.lastLog("GET UserController/Logout -> 200") != null);
    }

    /**
     * Share and earn must show the earning text, send an ACTION_SEND intent out of the app with a
     * link on the backend's base URL plus "r/", and keep the home title on return.
     */
    @Test
    public void shareAndEarnSharesTheUsersReferralLink() {
        Device device = Users.onHome("76500005");
        // Two phone contacts are seeded on the Device before the screen opens.
        device.contacts.add(new String[]{"Ama", "+232 76111111"});
        device.contacts.add(new String[]{"Kofi", "+232 76222222"});
        CharSequence title = Users.<Toolbar>view(device, R.id.tool_bar).getTitle();
        Users.tap(device, R.id.btn_share_n_earn);
        assertTrue(device.waitForScreen(ShareAndEarnActivity.class, 10000));
        assertTrue(text(device.top(), R.id.earned_amount_text).startsWith(device.top().getString(R.string.txt_you_could_earn) + "20 , "));
        Users.tap(device, R.id.invite_friends);
        // device.outside gathers intents that leave the app; the last one is the share.
        assertTrue(device.waitFor(() -> !device.outside.isEmpty(), 10000));
        Intent share = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Backend.get().baseUrl() + "r/"));
        device.top().onBackPressed();
        assertTrue(device.waitForScreen(HomeActivity.class, 10000));
        assertEquals(title, Users.<Toolbar>view(device, R.id.tool_bar).getTitle());
    }

    /**
     * Copies the backend log into an array, then counts lines that contain the text anywhere.
     */
    private static int count(String logText) {
        return (int) java.util.Arrays.stream(Backend.get().log.toArray(new String[0])).filter(line -> line.contains(logText)).count();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the toolbar's drawer button; returns the opened drawer. */
    static View openDrawer(Device device) {
        // Clicks every ImageButton child of the toolbar, the navigation button among them, then
        // requires the drawer to be VISIBLE.
        Toolbar toolbar = Users.view(device, R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        device.settle();
        View drawer = Users.view(device, R.id.nav_view);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        return drawer;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one; a match whose
     * performClick returns false does not end the search.
     */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The banner timers' threads that are running. */
    private static long timers() {
        // java.util.Timer names its thread "Timer-" plus a number, so this counts live Timer
        // threads of any owner.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }
}
