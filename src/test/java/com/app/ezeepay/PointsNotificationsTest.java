/*
 * Robolectric tests that drive the app on a simulated Device against the shared Backend fake. They
 * cover four things: points earned by a merchant payment and redeemed into the wallet, the unread
 * badge and the notification list after a payment, and where push data goes when the app is in
 * front or in the background. They also check the booking tile's web page. Each test boots its own
 * device and logs in a user with its own mobile number, so backend records never overlap between
 * tests. The payPharmacy, push and text helpers are shared by the tests and expect the user to
 * start on HomeActivity.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.activities.FlightHotelBookingActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.MyPoints;
import com.app.ezeepay.activities.NotificationsActivity;
import com.app.ezeepay.activities.PaymentRequestActivity;
import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.activities.SplashActivity;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.utils.PrefrenceUtil;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PointsNotificationsTest {

    @Test
    public void paymentsEarnPointsThatRedeemIntoTheWallet() {
        // The payer starts with LE 2000, not the 1000.00 that Users.onHome gives, so this test
        // adds the user and logs in by hand.
        Users.add("76150001", "2000");
        Device d = Device.boot();
        Users.logIn(d, "76150001", Users.PASSWORD);
        assertTrue(d.waitForScreen(HomeActivity.class, 20000));
        // with no points history yet, the points still show
        d.top().startActivity(new Intent(d.top(), MyPoints.class));
        assertTrue(d.waitFor(() -> d.top() instanceof MyPoints && text(d, R.id.earned_points).equals("0"), 10000));
        // Goes back home, because payPharmacy starts from HomeActivity.
        d.top().onBackPressed();
        assertTrue(d.waitForScreen(HomeActivity.class, 5000));
        // Paying LE 1000 earns 100 points, which is 1 point per LE 10, shown below as worth 10.00.
        payPharmacy(d, "1000");
        HomeTest.openDrawer(d);
        // The drawer row opens MyPoints, now with the earned points.
        Users.tap(d, R.id.redeem_points_layout);
        assertTrue(d.waitFor(() -> d.top() instanceof MyPoints && text(d, R.id.earned_points).equals("100"), 10000));
        assertEquals("10.00", text(d, R.id.earned_amount));
        assertEquals("+100", text(d, R.id.total_amount_earned));
        Users.tap(d, R.id.redeem_layout);
        assertTrue(d.saw("Redeem 100 points for 10.00? The minimum amount you can redeem is 10.00."));
        // android.R.id.button1 is the dialog's positive button, so this confirms the redemption.
        Users.tap(d, android.R.id.button1);
        assertTrue(d.waitFor(() -> d.saw("100 points redeemed for LE 10.00."), 10000));
        // Dismisses the result dialog before leaving the screen.
        Users.tap(d, android.R.id.button1);
        d.top().onBackPressed();
        // 2000 − 1000 paid − 5.00 fee + 10.00 redeemed = 1005.00, as the header must show once
        // home reloads the balance.
        assertTrue(d.waitFor(() -> d.top() instanceof HomeActivity && text(d, R.id.show_balance_header_balance_tv).equals("1005.00"), 10000));
        Users.tap(d, R.id.redeem_points_layout);
        assertTrue(d.waitForScreen(MyPoints.class, 10000));
        RecyclerView history = Users.view(d, R.id.redeem_points_recycler);
        // Two history rows, one earning and one redemption, and no points left after the
        // redemption.
        assertTrue(d.waitFor(() -> history.getChildCount() == 2 && text(d, R.id.earned_points).equals("0"), 10000));
        // Row 0 holds the redemption, so the newest entry comes first.
        assertEquals("-100", ((TextView) history.getChildAt(0).findViewById(R.id.total_amount_earned)).getText().toString());
        Users.tap(d, R.id.redeem_layout);
        // With 0 points the redeem dialog opens, but its confirm button stays disabled.
        assertFalse(((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void aPaymentsNotificationIsListedAndMarkedRead() {
        Device d = Users.onHome("76150002");
        payPharmacy(d, "100");
        // The unread badge appears only after the payment's notification arrives.
        assertTrue(d.waitFor(() -> Users.view(d, R.id.rel_count_noti).getVisibility() == View.VISIBLE, 10000));
        assertEquals("1", text(d, R.id.notification_count));
        Users.tap(d, R.id.ic_notification);
        assertTrue(d.waitForScreen(NotificationsActivity.class, 10000));
        RecyclerView list = Users.view(d, R.id.recycler_view);
        assertTrue(d.waitFor(() -> list.getChildCount() == 1, 10000));
        assertEquals("Merchant payment", text(d, R.id.title));
        assertEquals("You paid LE 100.00 to Lumley Pharmacy, fee LE 0.50.", text(d, R.id.description));
        // 1000.00 − 100.00 − 0.50 fee = 899.50, shown in the notifications screen header.
        assertEquals("899.50", text(d, R.id.show_balance_header_balance_tv));
        d.top().onBackPressed();
        // Returning home hides the badge, so opening the list marked the notification read.
        assertTrue(d.waitFor(() -> d.top() instanceof HomeActivity && Users.view(d, R.id.rel_count_noti).getVisibility() == View.GONE, 10000));
    }

    @Test
    public void aPushTellsTheVisibleScreenOrPostsANotificationThatOpensTheScreenOfItsType() {
        Device d = Users.onHome("76150003");
        // While the app is in front, a type 1 push shows its alert in a dialog and stores its
        // balance in the preferences, without posting to the shade.
        d.push(push(1, "You received LE 50.00.", "1050.00"));
        assertTrue(d.waitFor(() -> d.dialog() != null && d.saw("You received LE 50.00."), 10000));
        assertEquals("1050.00", PrefrenceUtil.getInstance(d.top()).getString("prefCurrentBalance", ""));
        Users.tap(d, android.R.id.button1);
        NotificationManager shade = d.top().getSystemService(NotificationManager.class);
        assertEquals(0, shade.getActiveNotifications().length);
        // With the app in the background, every push posts a system notification instead.
        d.home();
        d.push(push(2, "Push A", ""));
        d.push(push(2, "Push B", ""));
        // Two pushes of the same type give two notifications, so a later one does not replace an
        // earlier one.
        assertEquals(2, shade.getActiveNotifications().length);
        // Clears the shade so each loop pass below starts from zero.
        shade.cancelAll();
        // Each row is a push type, the screen its notification must open, and the ViewPager tab
        // that screen must show, or -1 when there is no tab to check.
        Object[][] types = {{0, PaymentRequestActivity.class, -1}, {1, TransactionHistoryActivity.class, 2}, {2, HomeActivity.class, -1},
                {3, TransactionHistoryActivity.class, 2}, {4, TransactionHistoryActivity.class, 0}, {5, HomeActivity.class, -1},
                {6, HomeActivity.class, -1}, {7, HomeActivity.class, -1}, {8, TransactionHistoryActivity.class, 1},
                {9, HomeActivity.class, -1}, {10, SplashActivity.class, -1}};
        for (Object[] type : types) {
            d.home();
            d.push(push((Integer) type[0], "Push " + type[0], ""));
            d.tapNotification("Push " + type[0]);
            assertTrue("type " + type[0], d.waitFor(() -> ((Class<?>) type[1]).isInstance(d.top()), 10000));
            // Tapping the notification must also remove it from the shade.
            assertEquals(0, shade.getActiveNotifications().length);
            if ((Integer) type[2] >= 0) {
                assertEquals(type[2], Users.<ViewPager>view(d, R.id.transaction_history_pager).getCurrentItem());
            }
        }
    }

    @Test
    public void theBookingTileLoadsTheBookingPage() {
        Device d = Users.onHome("76150004");
        // Remembers the last booking request logged before the tap; lastIndexOf gives -1 if there
        // is none, so the wait below only passes on a new request.
        int served = Backend.get().log.lastIndexOf("GET pages/booking");
        Users.tap(d, R.id.layout_flight_hotel);
        assertTrue(d.waitForScreen(FlightHotelBookingActivity.class, 10000));
        WebView web = Users.view(d, R.id.flight_hotel_web_view);
        assertTrue(d.waitFor(() -> Backend.get().log.lastIndexOf("GET pages/booking") > served, 10000));
        // The WebView loads the backend's base URL plus the booking path.
        assertEquals(Backend.get().baseUrl() + "pages/booking", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    /**
     * Precondition: the user is on HomeActivity with enough balance. The merchant is found by the
     * search text "pharm", and the payment is confirmed with the password. It returns home from
     * the success screen, where each caller continues.
     */
    private static void payPharmacy(Device d, String amount) {
        MerchantEdsaTest.openMerchant(d);
        MerchantEdsaTest.chooseMerchant(d, "pharm");
        Users.type(d, R.id.pay_service_merchant_amount, amount);
        Users.tap(d, R.id.pay_service_mechant_submit);
        Users.password(d, Users.PASSWORD);
        assertTrue(d.waitForScreen(PaymentSuccessActivity.class, 10000));
        d.top().onBackPressed();
        assertTrue(d.waitForScreen(HomeActivity.class, 10000));
    }

    /** The data of a push as the backend sends it: a "notification" JSON with its type, alert and balance. */
    private static Map<String, String> push(int type, String alert, String balance) {
        // For example, push(1, "Hi", "1050.00") gives
        // {"pushType":1,"alert":"Hi","CurrentBalance":"1050.00"} under the key "notification".
        return Map.of("notification", "{\"pushType\":" + type + ",\"alert\":\"" + alert + "\",\"CurrentBalance\":\"" + balance + "\"}");
    }

    /**
     * Through Users.view, a view with this id in an open dialog takes priority over one on the top
     * screen.
     */
    private static String text(Device d, int id) {
        return Users.<TextView>view(d, id).getText().toString();
    }
}
