/*
 * Checks the payment request list against requests placed on the backend with
 * Backend.get().request, whose arguments these tests pass as requester, payer, amount and comment.
 * Each test opens PaymentRequestActivity, waits through rows for a set item count, acts on one row
 * through click, and compares both users' backend balances through balances.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.activities.PaymentRequestActivity;
import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.utils.PrefrenceUtil;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests are made by the requester's side through the backend stand-in (Backend.get().request), as MakePaymentRequest does. */
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PaymentRequestTest {

    @Test
    public void fromTheHomeTileOneRequestIsRejectedAndAnotherPaidWithItsShownChargeAfterAPullRefreshesTheList() {
        Users.add("76120002", "50.00");
        Device d = Users.onHome("76120001");
        // The requester starts at 50.00 and asks the payer, who holds 1000.00, for 100 and then
        // 40.
        Backend.get().request("76120002", "76120001", "100", "Lunch");
        Backend.get().request("76120002", "76120001", "40", "Taxi");
        // With a screen lock set, the Pay below goes through with no wallet password typed.
        d.lockScreen();
        Users.tap(d, R.id.fragment_home_view_payment_req_tv);
        assertTrue(d.waitForScreen(PaymentRequestActivity.class, 10000));
        RecyclerView list = rows(d, 2);
        click(d, list, "Lunch", R.id.payment_request_reject);
        // Rejecting leaves one request and moves no money.
        assertTrue(d.waitFor(() -> d.saw("Payment request rejected.") && list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("1000.00 50.00", balances("76120001", "76120002"));
        Backend.get().request("76120002", "76120001", "25", "Water");
        // The pull refresh picks up the request made after the list loaded.
        Users.pull(d);
        rows(d, 2);
        click(d, list, "Taxi", R.id.payment_request_pay);
        // 40 plus a 1.00 fee takes 1000.00 to Le 959.00, and the requester's 50.00 grows by 40 to
        // 90.00.
        assertTrue(d.waitFor(() -> d.top() instanceof PaymentSuccessActivity && d.saw("Le 959.00"), 10000));
        assertEquals("959.00 90.00", balances("76120001", "76120002"));
    }

    @Test
    public void fromAPushTheListPagesOnAndAWrongPasswordOrTooLowABalancePaysNothing() {
        Users.add("76120012", "0");
        Device d = Users.onHome("76120011");
        Backend.get().request("76120012", "76120011", "1000", "Rent");
        // Eleven requests in all: the rent request plus ten small ones.
        for (int i = 1; i <= 10; i++) {
            Backend.get().request("76120012", "76120011", i + ".00", "Item " + i);
        }
        // the intent a push of type 0 opens; the commission table answers after the list
        Backend.get().slow = "ServiceCommissionList";
        d.top().startActivity(new Intent(d.top(), PaymentRequestActivity.class));
        assertTrue(d.waitForScreen(PaymentRequestActivity.class, 10000));
        // Only 10 of the 11 show on the first page.
        RecyclerView list = rows(d, 10);
        assertTrue(d.waitFor(() -> !PrefrenceUtil.getInstance(d.top()).getString("prefServiceCommission", "").isEmpty(), 10000));
        Backend.get().slow = "";
        // Scrolling far past the end loads the next page, which brings the count to 11.
        list.scrollBy(0, 100000);
        rows(d, 11);
        list.scrollBy(0, 100000);
        // a decimal comma in the phone's language does not stop the balance check
        Locale language = Locale.getDefault();
        // Germany's locale writes decimals with a comma, and the saved locale is restored in
        // finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            click(d, list, "Rent", R.id.payment_request_pay);
            Users.password(d, Users.PASSWORD);
            // 1000 plus its charge is more than the 1000.00 balance.
            assertTrue(d.waitFor(() -> d.saw(d.top().getString(R.string.balance_not_sufficient)), 10000));
        } finally {
            Locale.setDefault(language);
        }
        click(d, list, "Item 1", R.id.payment_request_pay);
        Users.password(d, "Wrong@123");
        assertTrue(d.waitFor(() -> d.saw("Incorrect password."), 10000));
        // The wrong password leaves all 11 requests in place and both balances unchanged.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("1000.00 0.00", balances("76120011", "76120012"));
    }

    private static RecyclerView rows(Device d, int count) {
        RecyclerView list = Users.view(d, R.id.payment_request_recycler);
        // The adapter is set only after loading, so it is checked for null before its count.
        assertTrue(d.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 10000));
        return list;
    }

    /** Taps Pay or Reject on the shown row with the comment and confirms it. */
    private static void click(Device d, RecyclerView list, String comment, int button) {
        // Clicks the button on every shown row whose description equals the comment, then confirms
        // with the dialog's positive button.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (comment.equals(((TextView) row.findViewById(R.id.payment_request_description)).getText().toString())) {
                row.findViewById(button).performClick();
            }
        }
        d.settle();
        Users.tap(d, android.R.id.button1);
    }

    private static String balances(String payer, String requester) {
        return Backend.get().balance(payer) + " " + Backend.get().balance(requester);
    }
}
