/*
 * Drives the Pay Money screens end to end under Robolectric against the backend reached through
 * Backend.get(). It checks both what the screens show and the balances the backend then holds.
 * Each test starts a Device on the home screen for its own mobile number and adds any payee with
 * Users.add or Backend.get().addUser. It then moves through openPayMoney, the detail screen and
 * pay. The helper answer reads a user's profile or held requests straight from the backend, and qr
 * builds a code image the app must refuse.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.PayMoneyActivity;
import com.app.ezeepay.activities.PayMoneyDetailActivity;
import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.activities.ShowCodeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PayMoneyTest {

    @Test
    public void payByPhoneMovesTheAmountAndTheFeeAndThePayeeComesBackAsARecentReceiver() throws Exception {
        // The payee starts at 10.00, so the 110.00 checked at the end is exactly the 100 received.
        Users.add("76700002", "10.00");
        Device d = Users.onHome("76700001");
        openPayMoney(d);
        Users.tap(d, R.id.pay_money_parent);
        assertTrue(d.waitForScreen(PayMoneyDetailActivity.class, 5000));
        // The contact is stored with its country code and a space, but the check below expects the
        // field to hold only the national number.
        d.contacts.add(new String[]{"Bintu", "+232 76700002"});
        d.pickContact = "Bintu";
        Users.tap(d, R.id.pay_money_detail_phone_pick);
        assertEquals("76700002", Users.<TextView>view(d, R.id.pay_money_detail_phone_number_et).getText().toString());
        // Paying 100 with the 1.00 fee (shown as +1.00) takes the payer from 1000.00 down to Le
        // 899.00.
        pay(d, "100", Users.PASSWORD);
        assertTrue(d.waitForScreen(PaymentSuccessActivity.class, 10000));
        assertTrue(d.waitFor(() -> d.saw("Le 899.00"), 10000));
        assertTrue(d.saw("+1.00") && d.saw("+232 76700002"));
        assertEquals("110.00", Backend.get().balance("76700002"));
        // Backs out of the success screen to home, then reopens Pay Money so the recent receivers
        // are loaded again.
        d.top().onBackPressed();
        assertTrue(d.waitForScreen(HomeActivity.class, 5000));
        openPayMoney(d);
        ViewGroup recent = d.top().findViewById(R.id.recent_transaction_view);
        // Only this payee has been paid, so exactly one recent row is expected, carrying the name
        // the backend holds for that number.
        assertTrue(d.waitFor(() -> recent.getChildCount() == 1, 5000));
        assertEquals("User76700002", ((TextView) recent.getChildAt(0).findViewById(R.id.name_recent_transaction)).getText().toString());
        recent.getChildAt(0).performClick();
        assertTrue(d.waitForScreen(PayMoneyDetailActivity.class, 5000));
        // A recent row fills the number with its country code and no space, unlike the contact
        // pick above.
        assertEquals("+23276700002", Users.<TextView>view(d, R.id.pay_money_detail_phone_number_et).getText().toString());
    }

    @Test
    public void theScannedCodeOfAnotherUserOpensThePaymentToThatUser() throws Exception {
        // The payee starts at 0, so 200.00 afterwards is the full amount, with nothing taken on
        // the receiving side.
        Users.add("76700012", "0");
        Device d = Users.onHome("76700011");
        openPayMoney(d);
        // Scans the exact image the backend serves as this payee's qrCodeUrl, read over its URL.
        d.scan(ImageIO.read(new URL(answer("76700012", "UserController/UserProfile").get("qrCodeUrl").getAsString())));
        assertTrue(d.waitForScreen(PayMoneyDetailActivity.class, 5000));
        assertEquals("+23276700012", Users.<TextView>view(d, R.id.pay_money_detail_phone_number_et).getText().toString());
        pay(d, "200", Users.PASSWORD);
        assertTrue(d.waitForScreen(PaymentSuccessActivity.class, 10000));
        // 200 plus a 2.00 fee takes 1000.00 down to Le 798.00.
        assertTrue(d.waitFor(() -> d.saw("Le 798.00"), 10000));
        assertEquals("200.00", Backend.get().balance("76700012"));
    }

    @Test
    public void aPaymentRequestToANumberOfAChosenCountryIsHeldForThePayer() throws Exception {
        // The payee is registered under the +233 code with a balance of 0, so the request only
        // reaches them if that code is chosen below.
        Backend.get().addUser("Kwame", "+233", "24700022", Users.email("24700022"), Users.PASSWORD, "0", true);
        Device d = Users.onHome("76700021");
        // The make-payment tile opens the detail screen in request mode, where Pay sends a request
        // instead of moving money.
        Users.tap(d, R.id.fragment_home_make_payment_tv);
        assertTrue(d.waitForScreen(PayMoneyDetailActivity.class, 5000));
        Users.tap(d, R.id.pay_money_detail_code);
        ListView codes = Users.view(d, R.id.search_search_isd_lV);
        // The second row of the country list must be the +233 entry, or the request below would
        // not find the payee; settle lets the choice take effect.
        codes.getChildAt(1).findViewById(R.id.linParent).performClick();
        d.settle();
        Users.type(d, R.id.pay_money_detail_phone_number_et, "24700022");
        Users.type(d, R.id.pay_money_detail_amount_et, "75");
        Users.type(d, R.id.pay_money_detail_description_et, "Lunch");
        Users.tap(d, R.id.pay_money_detail_pay_button);
        assertTrue(d.waitFor(() -> d.saw("Payment request sent to Kwame."), 10000));
        // The first held request for the payee records the requester's number, the amount to two
        // places and the description.
        JsonObject held = answer("24700022", "PaymentRequestController/ViewPaymentRequests").getAsJsonArray("paymentRequests").get(0).getAsJsonObject();
        assertEquals("76700021 75.00 Lunch", held.get("mobileNo").getAsString() + " " + held.get("amount").getAsString() + " " + held.get("comments").getAsString());
        // with the country list not loaded, the country search still opens and filters
        Backend.get().drop = "IsdCodes";
        try {
            Activity before = d.top();
            // Opens the detail screen directly in request mode (keyIsFromPayMoney false) while the
            // country list is being dropped.
            before.startActivity(new Intent(before, PayMoneyDetailActivity.class).putExtra("keyHeaderTitle", before.getString(R.string.lable_make_paymet_req))
                    .putExtra("keyIsFromPayMoney", false));
            // The new screen must be on top with no dialog open, so its country-list load has
            // ended before the search is opened.
            assertTrue(d.waitFor(() -> d.top() != before && d.top() instanceof PayMoneyDetailActivity && d.dialog() == null, 10000));
            Users.tap(d, R.id.pay_money_detail_code);
            Users.type(d, R.id.search_search_isd_dialog_et, "gh");
            // With no countries held, filtering on gh gives an empty list instead of failing.
            assertEquals(0, Users.<ListView>view(d, R.id.search_search_isd_lV).getAdapter().getCount());
        } finally {
            // Reset in finally, so the drop ends with this block even when an assertion fails.
            Backend.get().drop = "";
        }
    }

    @Test
    public void myCodeShowsTheServedQrImageAndSharesIt() throws Exception {
        Device d = Users.onHome("76700031");
        Users.tap(d, R.id.fragment_home_show_code_tv);
        assertTrue(d.waitForScreen(ShowCodeActivity.class, 5000));
        ImageView code = d.top().findViewById(R.id.show_code_qr_code_iv);
        // Waits until the served QR image is shown as a bitmap 300 pixels wide.
        assertTrue(d.waitFor(() -> code.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() == 300, 10000));
        assertTrue(d.saw("+232 76700031"));
        shadowOf(d.top()).clickMenuItem(R.id.show_code_share);
        d.settle();
        // The last intent sent out of the app wraps the real share intent in its EXTRA_INTENT.
        Intent share = d.outside.get(d.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(answer("76700031", "UserController/UserProfile").get("qrCodeUrl").getAsString()));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out through the app's content provider authority, not as a file path.
        assertEquals("com.app.ezeepay.provider", image.getAuthority());
        try (InputStream in = d.top().getContentResolver().openInputStream(image)) {
            // Bytes 1 to 3 of every PNG file spell PNG, so this proves the shared stream is a PNG
            // image.
            assertEquals("PNG", new String(in.readAllBytes(), 1, 3, StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void anInvalidCodeAnEmptyOrUnknownNumberAWrongPasswordAndTooMuchAreRefused() throws Exception {
        Users.add("76700042", "0");
        Device d = Users.onHome("76700041");
        // With a screen lock set, opening Pay Money goes through the device-lock confirmation that
        // openPayMoney allows for.
        d.lockScreen();
        openPayMoney(d);
        // A code holding only the bare number is not in the form the app accepts, so it must be
        // refused.
        d.scan(qr("76700042"));
        assertTrue(d.waitFor(() -> d.saw(d.top().getString(R.string.msg_invalid_qr_code)), 5000));
        // button1 is the dialog's positive button, and it leads back to home.
        Users.tap(d, android.R.id.button1);
        assertTrue(d.waitForScreen(HomeActivity.class, 5000));
        // the home screen's own scan result opens the payment with no authentication extra, so the password is asked
        d.top().startActivity(new Intent(d.top(), PayMoneyDetailActivity.class).putExtra("keyHeaderTitle", d.top().getString(R.string.label_you_are_sending))
                .putExtra("keyIsFromPayMoney", true).putExtra("keyMobileNumber", "+232,76700042"));
        assertTrue(d.waitForScreen(PayMoneyDetailActivity.class, 5000));
        pay(d, "10", Users.PASSWORD);
        // The payee going from 0 to 10.00 shows this payment went through after the password.
        assertTrue(d.waitFor(() -> "10.00".equals(Backend.get().balance("76700042")), 10000));
        d.top().finish();
        assertTrue(d.waitForScreen(HomeActivity.class, 5000));
        // The screen lock is removed, so the payments below ask for the wallet password again.
        shadowOf(d.top().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(false);
        shadowOf(d.top().getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
        openPayMoney(d);
        Users.tap(d, R.id.pay_money_parent);
        assertTrue(d.waitForScreen(PayMoneyDetailActivity.class, 5000));
        // Pay with an empty number fails on the phone check before any password is asked.
        Users.tap(d, R.id.pay_money_detail_pay_button);
        assertTrue(d.saw(d.top().getString(R.string.validation_msg_empty_phone_number)));
        // This number is never registered in this test, so the backend refuses it after the
        // password.
        Users.type(d, R.id.pay_money_detail_phone_number_et, "76700049");
        pay(d, "10", Users.PASSWORD);
        assertTrue(d.waitFor(() -> d.saw("This mobile number is not registered with the wallet."), 10000));
        Users.type(d, R.id.pay_money_detail_phone_number_et, "76700042");
        pay(d, "10", "Wrong@123");
        assertTrue(d.waitFor(() -> d.saw("Incorrect password."), 10000));
        // 995 plus its fee is more than remains after the first payment, so a toast refuses it and
        // the payee still holds only the first 10.00.
        pay(d, "995", Users.PASSWORD);
        assertEquals(d.top().getString(R.string.label_insufficient_bal), ShadowToast.getTextOfLatestToast());
        assertEquals("10.00", Backend.get().balance("76700042"));
    }

    /** From home, the Pay Money tile (straight on, or after the device lock is confirmed), once the recent receivers are in. */
    private static void openPayMoney(Device d) {
        Users.tap(d, R.id.fragment_home_pay_money_tv);
        assertTrue(d.waitForScreen(PayMoneyActivity.class, 5000));
        // No dialog left means loading has ended before the caller taps anything.
        assertTrue(d.waitFor(() -> d.dialog() == null, 5000));
    }

    /** Types the amount, taps Pay and confirms with the password. */
    private static void pay(Device d, String amount, String password) {
        Users.type(d, R.id.pay_money_detail_amount_et, amount);
        Users.tap(d, R.id.pay_money_detail_pay_button);
        Users.password(d, password);
    }

    /** The result of the backend's answer to the user with this mobile. */
    private static JsonObject answer(String mobile, String path) throws Exception {
        // Parses the backend's JSON answer for that user and path and returns its result object.
        return JsonParser.parseString(Backend.get().answer(mobile, path)).getAsJsonObject().getAsJsonObject("result");
    }

    /**
     * Encodes the text as a 200 by 200 QR code, drawing set modules black and the rest white so it
     * can be scanned like a picture.
     */
    private static BufferedImage qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return img;
    }
}
