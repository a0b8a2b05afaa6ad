/*
 * Robolectric tests of the DTH and international recharge screens, which are opened from home on a
 * phone with a screen lock. Each flow picks a country, then service, operator and product spinners
 * in order, because each list only fills after the previous choice. The tests check the fee and
 * net payable, and pay with the password. They then check the new balance, the recent receiver,
 * and that the product is asked for before the account number. select() waits for a spinner to
 * have a real item and makes one selection event, and pay() waits for the success screen's
 * balance.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.PayDTHRechargeActivity;
import com.app.ezeepay.activities.PayInternationalRechargeActivity;
import com.app.ezeepay.activities.PaymentSuccessActivity;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void aDthRechargeDebitsPricePlusFeeAndItsRecentReceiverRefillsTheAccount() {
        Device device = open("76510001", R.id.dth_recharge, PayDTHRechargeActivity.class);
        chooseCountry(device);
        select(device, R.id.spinner_select_service);
        select(device, R.id.spinner_select_operator);
        select(device, R.id.spinner_select_bundle_product);
        // Fee 3.60 and net 123.60 mean the chosen product's price is 120.00.
        assertEquals("+3.60", text(device, R.id.tv_commission_fee_amount));
        assertEquals("123.60", text(device, R.id.tv_net_payable_amount));
        Users.type(device, R.id.pay_account_number, "5566778899");
        // Keeps the DTH screen so its commission row can be checked after the success screen
        // covers it.
        android.app.Activity dth = device.top();
        // 1000.00 − 123.60 = 876.40.
        pay(device, "876.40");
        assertEquals(View.VISIBLE, dth.findViewById(R.id.layout_comission).getVisibility());
        // Closes the success screen, which leaves the DTH screen open; the wait below expects home
        // next.
        device.top().finish();
        assertTrue(device.waitForScreen(HomeActivity.class, 10000));
        Users.tap(device, R.id.dth_recharge);
        RecyclerView recent = Users.view(device, R.id.recent_transaction_view);
        // The recharge just made is the single recent receiver, and no loading dialog is open.
        assertTrue(device.waitFor(() -> recent.getChildCount() == 1 && device.dialog() == null, 10000));
        // Tapping the recent receiver fills its account number back into the form.
        recent.getChildAt(0).findViewById(R.id.parent_recent_transaction).performClick();
        assertEquals("5566778899", text(device, R.id.pay_account_number));
    }

    @Test
    public void anInternationalRechargeToAPickedContactDebitsPricePlusFee() {
        Device device = open("76510002", R.id.fragment_home_international_recharge, PayInternationalRechargeActivity.class);
        chooseCountry(device);
        select(device, R.id.spinner_select_bundle);
        // The bundle's net payable is 20.40, price plus fee.
        assertEquals("20.40", text(device, R.id.tv_net_payable_amount));
        device.contacts.add(new String[]{"Kwame", "0244123456"});
        // The contact picker returns the contact with this name.
        device.pickContact = "Kwame";
        Users.tap(device, R.id.pay_services_phone_pick);
        // 1000.00 − 20.40 = 979.60.
        pay(device, "979.60");
        assertEquals("0244123456", text(device, R.id.payment_success_transferred_mob_tv));
    }

    @Test
    public void dthAsksForAProductThenForTheAccountNumber() {
        Device device = open("76510003", R.id.dth_recharge, PayDTHRechargeActivity.class);
        chooseCountry(device);
        select(device, R.id.spinner_select_service);
        select(device, R.id.spinner_select_operator);
        // With no product chosen, submit reports the product first.
        submitShows(device, R.string.select_product_first);
        select(device, R.id.spinner_select_bundle_product);
        // With the product chosen but no account number, submit reports the account.
        submitShows(device, R.string.error_account);
    }

    /** A user on home whose phone has a screen lock taps the tile; the screen opens with the credential confirmed. */
    private static Device open(String mobile, int tile, Class<? extends android.app.Activity> screen) {
        Device device = Users.onHome(mobile);
        // The screens need the device credential confirmed, so the phone gets a lock before the
        // tile is tapped.
        device.lockScreen();
        Users.tap(device, tile);
        assertTrue(device.waitForScreen(screen, 10000));
        return device;
    }

    /** Opens the country list (once the countries are in) and picks the first, Ghana. */
    private static void chooseCountry(Device device) {
        assertTrue(device.waitFor(() -> {
            // The list is opened only while no dialog is showing; the wait polls again until the
            // list has rows.
            if (device.dialog() == null) {
                Users.view(device, R.id.mIsd_parent).performClick();
            }
            ListView list = Users.view(device, R.id.search_search_isd_lV);
            return list != null && list.getChildCount() > 0;
        }, 10000));
        // linParent is the row's clickable container.
        Users.<ListView>view(device, R.id.search_search_isd_lV).getChildAt(0).findViewById(R.id.linParent).performClick();
        device.settle();
    }

    /** Picks the first item after the placeholder once the spinner has it; one selection event, as on a phone. */
    private static void select(Device device, int spinner) {
        assertTrue(device.waitFor(() -> device.dialog() == null && Users.<Spinner>view(device, spinner).getCount() > 1, 10000));
        // The property is set only around this one setSelection and cleared right after, so it
        // does not carry into later selections.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Users.<Spinner>view(device, spinner).setSelection(1);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        device.settle();
    }

    /** Submits, confirms with the password and waits for the success screen showing the new balance. */
    private static void pay(Device device, String balance) {
        Users.tap(device, R.id.pay_service_submit);
        Users.password(device, Users.PASSWORD);
        // Only the suffix is compared, so the label's currency prefix does not matter.
        assertTrue(device.waitFor(() -> device.top() instanceof PaymentSuccessActivity
                && text(device, R.id.payment_success_updated_wallet_blnc_tv).endsWith(" " + balance), 10000));
    }

    private static void submitShows(Device device, int message) {
        Users.tap(device, R.id.pay_service_submit);
        assertTrue(device.saw(device.top().getString(message)));
        // Dismisses the message dialog so the next submit starts clean.
        Users.tap(device, android.R.id.button1);
    }

    private static String text(Device device, int id) {
        return Users.<TextView>view(device, id).getText().toString();
    }
}
