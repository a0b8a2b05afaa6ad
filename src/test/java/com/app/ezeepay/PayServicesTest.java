/*
 * Exercises the bill and top-up screen for airtime, mobile money, internet and TV payments under
 * Robolectric. It checks the success screen's balance and the backend's log of each provider call.
 * Tests go through open, which reaches PayServiceActivity for a kind and waits for its category
 * and fee table. They then use provider, which picks a row in SelectProviderActivity, before
 * typing and calling pay. Saved payees appear in a list on that screen and are stored through
 * DbManagerPayTrans; row, swipeLeft and texts find, remove and read those rows by their text.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.activities.AddMoneyActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.PayServiceActivity;
import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.activities.SelectProviderActivity;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.db.DbManagerPayTrans;
import com.app.ezeepay.interfaces.PayServices;
import com.app.ezeepay.utils.PrefrenceUtil;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayServicesTest {

    @Test
    public void eachKindPaysItsProviderAndMovesTheBalance() {
        Device d = Users.onHome("76180101");
        open(d, PayServices.AIRTIME);
        provider(d, "Africell Airtime");
        Users.type(d, R.id.pay_service_phone_no, "77555111");
        Users.type(d, R.id.pay_service_amount, "20");
        // Airtime carries no fee here: 1000.00 less 20 leaves Le 980.00.
        pay(d, "Le 980.00");
        // The backend's last log entry matching this call and status must carry the provider's
        // message for this amount and number.
        assertTrue(Backend.lastLog("AirtimeServices -> 200").contains("Airtime of LE 20.00 sent to 77555111"));

        open(d, PayServices.MOBILEMONEY);
        provider(d, "Africell Money");
        // The contact number has spaces inside its national part too.
        d.contacts.add(new String[]{"Ama", "+232 77 555222"});
        d.pickContact = "Ama";
        Users.tap(d, R.id.pay_services_phone_pick);
        // The picked contact's +232 and spaces are stripped, leaving only 77555222.
        assertEquals("77555222", Users.<EditText>view(d, R.id.pay_service_phone_no).getText().toString());
        Users.type(d, R.id.pay_service_amount, "100");
        // The 1.50 fee on 100 is shown before paying and added into the net payable of 101.50.
        assertEquals("+1.50", Users.<TextView>view(d, R.id.tv_commission_fee_amount).getText().toString());
        assertEquals("101.50", Users.<TextView>view(d, R.id.tv_net_payable_amount).getText().toString());
        // 980.00 less 101.50 leaves Le 878.50.
        pay(d, "Le 878.50");
        assertTrue(Backend.lastLog("MobileMoneyServices -> 200").contains("LE 100.00 sent to the Africell Money account 77555222"));

        open(d, PayServices.ISP);
        provider(d, "Busy Internet");
        Users.type(d, R.id.pay_service_customer_no, "BI-40021");
        // Tapping the bundle row fetches the provider's bundles, and three entries must arrive
        // before one is chosen.
        Users.tap(d, R.id.layout_bundle);
        Spinner bundles = Users.view(d, R.id.spinner_select_bundle);
        assertTrue(d.waitFor(() -> bundles.getCount() == 3, 10000));
        bundles.setSelection(1);
        // Choosing entry 1 opens a dialog describing the bundle, and its positive button accepts
        // it.
        assertTrue(d.waitFor(() -> d.saw("1 GB data, valid 30 days"), 5000));
        ((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The bundle costs 51.00 in all: 878.50 less 51.00 leaves Le 827.50.
        pay(d, "Le 827.50");
        assertTrue(Backend.lastLog("InternetServices -> 200").contains("Busy Internet 1 GB paid for account BI-40021"));

        open(d, PayServices.GENERAL);
        provider(d, "Kwese TV");
        EditText account = Users.view(d, R.id.pay_service_customer_no);
        // Focus enters the account field and later leaves it for the amount field; the holder's
        // name is expected only after it leaves.
        account.requestFocus();
        Users.type(d, R.id.pay_service_customer_no, "1234567890");
        Users.view(d, R.id.pay_service_amount).requestFocus();
        assertTrue(d.waitFor(() -> d.saw("Aminata Kamara"), 10000));
        Users.type(d, R.id.pay_service_amount, "200");
        // 200 plus a 2.00 fee: 827.50 less 202.00 leaves Le 625.50.
        pay(d, "Le 625.50");
        assertTrue(Backend.lastLog("TVServices -> 200").contains("Kwese TV paid for account 1234567890"));
    }

    @Test
    public void aSavedPaymentIsListedPaidAgainAndSwipedAway() {
        Device d = Users.onHome("76180201");
        open(d, PayServices.AIRTIME);
        provider(d, "Orange Airtime");
        Users.type(d, R.id.pay_service_phone_no, "77555333");
        Users.type(d, R.id.pay_service_amount, "600");
        // Ticking remember keeps this payee in the saved list for later visits.
        Users.tap(d, R.id.chkBox_remember);
        // 1000.00 less 600 leaves Le 400.00.
        pay(d, "Le 400.00");

        open(d, PayServices.AIRTIME);
        RecyclerView saved = Users.view(d, R.id.list_recent);
        // The (?s) flag lets .* cross the newlines texts puts between views, so the row must show
        // the number, then ORANGE, then 600, in that order.
        assertTrue(texts(row(saved), new StringBuilder()).toString().matches("(?s).*77555333.*ORANGE.*600.*"));
        row(saved).findViewById(R.id.layout_recent).performClick();
        d.settle();
        // another provider lists its own saved rows, none of them ticked, so Pay takes the form
        provider(d, "Africell Airtime");
        Users.tap(d, R.id.pay_service_submit);
        // The error on the phone field shows the form was checked, since no saved row is ticked
        // for this provider.
        assertEquals(d.top().getString(R.string.error_mobile), Users.<EditText>view(d, R.id.pay_service_phone_no).getError().toString());
        provider(d, "Orange Airtime");
        row(saved).findViewById(R.id.layout_recent).performClick();
        d.settle();
        // Back on Orange, tapping the row again leaves its radio button checked, so Pay uses the
        // saved payee instead of the form.
        assertTrue(((RadioButton) row(saved).findViewById(R.id.rdoBtn_selected)).isChecked());
        Users.tap(d, R.id.pay_service_submit);
        Users.password(d, Users.PASSWORD);
        // The balance is now 400.00 and the saved amount is 600, so the message asks for 200.00
        // more.
        assertTrue(d.waitFor(() -> d.saw(d.top().getString(R.string.insufi_bal_need_to_add) + " 200.00"), 10000));
        ((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(d.waitForScreen(AddMoneyActivity.class, 5000));
        d.top().finish();

        open(d, PayServices.AIRTIME);
        RecyclerView list = Users.view(d, R.id.list_recent);
        row(list).findViewById(R.id.layout_recent).performClick();
        d.settle();
        // Swiping the ticked row left removes it from the list and, as checked below, from the
        // database.
        swipeLeft(d, row(list));
        assertNull(row(list));
        // the ticked row went with the swipe, so Pay takes the empty form
        Users.tap(d, R.id.pay_service_submit);
        assertTrue(d.saw(d.top().getString(R.string.validation_msg_select_channel)));
        assertNull(DbManagerPayTrans.instance(d.top()).queryWidthId("77555333"));
        d.top().finish();

        // of two remembered numbers the upper one is swiped away and the other ticked: Pay takes it, with the amount typed now
        for (String[] payee : new String[][]{{"77555335", "Le 390.00"}, {"77555336", "Le 380.00"}}) {
            open(d, PayServices.AIRTIME);
            provider(d, "Orange Airtime");
            Users.type(d, R.id.pay_service_phone_no, payee[0]);
            Users.type(d, R.id.pay_service_amount, "10");
            Users.tap(d, R.id.chkBox_remember);
            // Each payment of 10 lowers the balance by 10: 400.00 to Le 390.00, then to Le 380.00.
            pay(d, payee[1]);
        }
        open(d, PayServices.AIRTIME);
        provider(d, "Orange Airtime");
        RecyclerView two = Users.view(d, R.id.list_recent);
        // Only the two numbers remembered in the loop are listed for Orange now.
        assertEquals(2, two.getChildCount());
        View lower = two.getChildAt(1);
        // Reads which of the two numbers the lower row shows, since this test does not fix the
        // list order.
        String number = texts(lower, new StringBuilder()).toString().replaceAll("(?s).*(7755533[56]).*", "$1");
        swipeLeft(d, two.getChildAt(0));
        // The view held for the lower row is clicked after the upper row has been swiped away.
        lower.findViewById(R.id.layout_recent).performClick();
        d.settle();
        Users.type(d, R.id.pay_service_amount, "5");
        // The 5 typed now replaces the saved 10: 380.00 less 5 leaves Le 375.00, and the log must
        // name the kept number.
        pay(d, "Le 375.00");
        assertTrue(Backend.lastLog("AirtimeServices -> 200").contains("Airtime of LE 5.00 sent to " + number));
    }

    @Test
    public void theFormAsksForAProviderAndANumberAndRefusesMoreThanTheBalance() {
        Device d = Users.onHome("76180301");
        open(d, PayServices.AIRTIME);
        Activity a = d.top();
        // Pay with no provider chosen fails on the channel check first.
        Users.tap(d, R.id.pay_service_submit);
        assertTrue(d.saw(a.getString(R.string.validation_msg_select_channel)));
        provider(d, "Qcell Airtime");
        Users.tap(d, R.id.pay_service_submit);
        assertEquals(a.getString(R.string.error_mobile), Users.<EditText>view(d, R.id.pay_service_phone_no).getError().toString());
        Users.type(d, R.id.pay_service_phone_no, "77555444");
        // 1000.01 is one cent over the 1000.00 balance.
        Users.type(d, R.id.pay_service_amount, "1000.01");
        Users.tap(d, R.id.pay_service_submit);
        Users.password(d, Users.PASSWORD);
        assertTrue(d.waitFor(() -> d.saw(a.getString(R.string.balance_not_sufficient)), 10000));
        // The refusal keeps the same screen instance on top.
        assertTrue(d.top() == a);
        // No backend log mentions the number, so nothing reached the provider.
        assertNull(Backend.lastLog("77555444"));
    }

    /** Opens the screen of the kind from home (as its tile does) and waits until its category and fee table have loaded. */
    private static void open(Device d, PayServices kind) {
        assertTrue(d.waitForScreen(HomeActivity.class, 5000));
        PrefrenceUtil prefs = PrefrenceUtil.getInstance(d.top());
        // Clearing the stored fee table lets the wait below pass only after this screen has loaded
        // it again.
        prefs.writeString("prefServiceCommission", "");
        if (kind == PayServices.AIRTIME) {
            Users.tap(d, R.id.fragment_home_view_telecom);
        } else if (kind == PayServices.MOBILEMONEY) {
            Users.tap(d, R.id.fragment_home_view_mobile_money);
        } else {
            // The Internet and TV tiles say "coming soon"; the screen gets the intent their code would build.
            d.top().startActivity(new Intent(d.top(), PayServiceActivity.class).putExtra("pay_service_header", kind == PayServices.ISP ? "Internet" : "TV")
                    .putExtra("PAYSERVICES", kind.name()));
        }
        // The screen is ready when the fee table is stored again and the kind's category has an id
        // above 0 in the local database.
        assertTrue(d.waitFor(() -> d.top() instanceof PayServiceActivity && !prefs.getString("prefServiceCommission", "").isEmpty()
                && DbManagerCategory.instance(d.top()).getIdByCatName(kind.name()) > 0, 10000));
    }

    private static void provider(Device d, String name) {
        Users.tap(d, R.id.tv_select_provider);
        assertTrue(d.waitForScreen(SelectProviderActivity.class, 5000));
        RecyclerView list = d.top().findViewById(R.id.list_providers);
        // Waits for the provider list to fill, then clicks each row whose text contains the name.
        assertTrue(d.waitFor(() -> list.getChildCount() > 0, 10000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new StringBuilder()).toString().contains(name)) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(d.waitForScreen(PayServiceActivity.class, 5000));
    }

    /** Pays, enters the password, and checks the success screen's balance before going back home. */
    private static void pay(Device d, String balance) {
        Users.tap(d, R.id.pay_service_submit);
        Users.password(d, Users.PASSWORD);
        assertTrue(d.waitForScreen(PaymentSuccessActivity.class, 10000));
        assertTrue(d.waitFor(() -> d.saw(balance), 10000));
        d.top().finish();
    }

    /** The saved row of 77555333 (rows of other tests may be in the shared database too). */
    private static View row(RecyclerView list) {
        // Searches only the rows currently laid out, and gives null when the number is not shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new StringBuilder()).toString().contains("77555333")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger scrolls the row into view and drags it from its right end to its left end. */
    private static void swipeLeft(Device d, View row) {
        // Asks the parents to scroll until the whole row is visible, then settles before reading
        // its position.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        d.settle();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The drag runs along the row's vertical middle, from 90% to 10% of its width, in window
        // coordinates.
        float y = at[1] + row.getHeight() / 2f, right = at[0] + row.getWidth() * 0.9f, left = at[0] + row.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, right}, {MotionEvent.ACTION_MOVE, (right + left) / 2}, {MotionEvent.ACTION_MOVE, left},
                {MotionEvent.ACTION_UP, left}}) {
            // Each event is stamped 20 later than the one before, because t is passed first and
            // only then raised by t += 20.
            MotionEvent ev = MotionEvent.obtain(t, t += 20, (int) e[0], e[1], y, 0);
            d.top().dispatchTouchEvent(ev);
            // Returns the event to the pool once it has been dispatched.
            ev.recycle();
        }
        d.settle();
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        // EditText is also a TextView, so typed values are collected along with the labels.
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        // Walks the children depth first, appending to the same builder, which is returned so
        // calls can be chained.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
