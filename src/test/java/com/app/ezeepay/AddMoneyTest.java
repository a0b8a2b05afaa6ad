/*
 * Drives the Add money screen end to end under Robolectric: card top-ups through the payment page,
 * mobile money top-ups with a chosen provider, picked contacts and remembered numbers, its
 * validation messages, top-ups started by a short pay-service payment, and the collapsible
 * sections. Each test logs a fresh user in through Users.onHome and checks results both on the
 * screen and on the Server through Backend. The expected balances imply that such users start at
 * 1000.00: a 100 top-up ends at 1100.00, and a refused one leaves 1000.00.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.activities.AddMoneyActivity;
import com.app.ezeepay.activities.PaymentGateWay;
import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.activities.SelectProviderActivity;
import com.app.ezeepay.db.DbManagerAddMoney;
import com.app.ezeepay.expandablelayout.ExpandableLinearLayout;
import com.app.ezeepay.utils.PrefrenceUtil;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest {

    @Test
    public void aCardTopUpThroughThePaymentPageCreditsTheWalletAndShowsSuccess() {
        Device d = open("76600001");
        Users.type(d, R.id.add_money_amount_et, "100");
        assertEquals(View.VISIBLE, Users.view(d, R.id.layout_comission).getVisibility());
        // For 100 in the card section the fee is 2.00 and the payable 102.00, yet the wallet grows
        // by only 100, from 1000.00 to 1100.00.
        assertEquals("+2.00", text(d, R.id.tv_commission_fee_amount));
        assertEquals("+102.00", text(d, R.id.tv_net_payable_amount));
        Users.tap(d, R.id.add_money_credit_add_button);
        assertTrue(d.waitForScreen(PaymentGateWay.class, 10000));
        d.tapOnPage("Pay");
        assertTrue(d.waitForScreen(PaymentSuccessActivity.class, 10000));
        assertEquals("1100.00", Backend.get().balance("76600001"));
    }

    @Test
    public void aMobileMoneyTopUpToAPickedContactCreditsTheWalletAndItsRememberedNumberPaysAgain() {
        Device d = open("76600002");
        chooseProvider(d, "Africell Money");
        d.contacts.add(new String[]{"Ama", "+232 76 600 902"});
        d.contacts.add(new String[]{"Kofi", "+232 77 600 903"});
        d.pickContact = "Kofi";
        // Revoked so the pick has to ask for the permission again; grantPermissions is not set
        // false here, unlike in the next test.
        revokeContacts(d);
        Users.tap(d, R.id.add_money_phone_pick);
        // The picked '+232 77 600 903' lands as 77600903, without the ISD code and spaces.
        assertEquals("77600903", text(d, R.id.mob_money_phone_no));
        Users.type(d, R.id.add_money_amount_et, "50");
        // Mobile money on 50 shows a fee of 0.50, while the wallet again grows by the bare amount,
        // to 1050.00.
        assertEquals("+0.50", text(d, R.id.tv_commission_fee_amount));
        // Ticking remember stores the number, which later appears in list_recent and in
        // DbManagerAddMoney.
        Users.tap(d, R.id.chkBox_remember);
        add(d, Users.PASSWORD);
        assertTrue(d.waitFor(() -> "1050.00".equals(text(d, R.id.show_balance_header_balance_tv)), 10000));
        assertEquals("1050.00", Backend.get().balance("76600002"));

        // Requiring a RecyclerView parent picks a whole row, not a view inside it; clicking that
        // row must set up a second top-up that lands at 1100.00.
        Users.first(Users.view(d, R.id.list_recent), v -> v.getParent() instanceof RecyclerView && has(v, "77600903")).performClick();
        add(d, Users.PASSWORD);
        assertTrue(d.waitFor(() -> "1100.00".equals(text(d, R.id.show_balance_header_balance_tv)), 10000));
        // The stored row names the channel AFRICELL, not the provider label Africell Money.
        assertEquals("AFRICELL", DbManagerAddMoney.instance(d.top()).queryWidthId("77600903").getChannel());
    }

    @Test
    public void emptyAmountNoProviderDeniedContactsAndAWrongPasswordShowTheirMessages() {
        Device d = open("76600003");
        Users.tap(d, R.id.add_money_credit_add_button);
        assertTrue(d.saw(d.top().getString(R.string.validation_msg_empty_amount)));
        Users.type(d, R.id.add_money_amount_et, "20");
        Users.tap(d, R.id.mobile_money_title_tv);
        // With no password the helper only taps Add, so the missing-provider message is checked on
        // its own.
        add(d, null);
        assertTrue(d.saw(d.top().getString(R.string.validation_msg_select_channel)));
        chooseProvider(d, "Africell Money");
        revokeContacts(d);
        // With permissions refused, the pick ends in the can't-access-contacts dialog, and the
        // number is then typed by hand.
        d.grantPermissions = false;
        Users.tap(d, R.id.add_money_phone_pick);
        assertTrue(d.waitFor(() -> d.dialog() != null && d.saw(d.top().getString(R.string.msg_cant_access_contacts)), 5000));
        Users.tap(d, android.R.id.button1);
        Users.type(d, R.id.mob_money_phone_no, "76600903");
        add(d, "Wrong@123");
        assertTrue(d.waitFor(() -> d.saw("Incorrect password."), 10000));
        assertEquals("1000.00", Backend.get().balance("76600003"));
        // The refused top-up leaves the balance at 1000.00 and no recent row for the typed number.
        assertNull(DbManagerAddMoney.instance(d.top()).queryWidthId("76600903"));
    }

    @Test
    public void aTopUpForAPayServicePaymentThenPaysTheCustomerOfThatPayment() {
        Device d = Users.onHome("76600005");
        // the intent that the pay-service screen builds when the wallet is short of the payment
        Intent shortOfAirtime = new Intent(d.top(), AddMoneyActivity.class).putExtra("fromPayServices", true).putExtra("add_money", 20f)
                .putExtra("total_money", "20.00").putExtra("channelName", "africell").putExtra("customer", "77600905").putExtra("isd", "+232")
                .putExtra("password", Users.PASSWORD).putExtra("serviceCategory", "AIRTIME").putExtra("ServiceCategoryId", 7).putExtra("chennelId", 24);
        // The extras ask for 20 to cover an AIRTIME payment to customer 77600905; after the top-up
        // the app is expected to make that payment itself.
        d.top().startActivity(shortOfAirtime);
        assertTrue(d.waitFor(() -> d.top() instanceof AddMoneyActivity && d.dialog() == null, 10000));
        chooseProvider(d, "Africell Money");
        Users.type(d, R.id.mob_money_phone_no, "76600905");
        Users.tap(d, R.id.chkBox_remember);
        add(d, Users.PASSWORD);
        assertTrue(d.waitFor(() -> Backend.lastLog("Airtime of LE 20.00 sent to 77600905.") != null, 10000));
        // the remembered number tops up for the next such payment too
        int paid = Backend.get().log.size();
        d.top().startActivity(shortOfAirtime);
        assertTrue(d.waitFor(() -> d.top() instanceof AddMoneyActivity && d.dialog() == null, 10000));
        // No provider is picked this time; the remembered row for 76600905 is all the test taps
        // before Add.
        Users.tap(d, R.id.mobile_money_title_tv);
        Users.first(Users.view(d, R.id.list_recent), v -> v.getParent() instanceof RecyclerView && has(v, "76600905")).performClick();
        add(d, Users.PASSWORD);
        assertTrue(d.waitFor(() -> java.util.Arrays.stream(Backend.get().log.toArray(new String[0])).skip(paid).anyMatch(l -> l.contains("Airtime of LE 20.00 sent to 77600905.")), 10000));
    }

    @Test
    public void theSectionsOpenOneAtATime() {
        Device d = open("76600004");
        ExpandableLinearLayout card = Users.view(d, R.id.credit_detail_expandable_linear_layout), net = Users.view(d, R.id.net_banking_expandable_linear_layout),
                mobile = Users.view(d, R.id.mobile_money_expandable_linear_layout);
        // All three sections start collapsed; opening one closes any other, and a tap on the open
        // one's header closes it, with height 0 once shut.
        assertFalse(card.isExpanded() || net.isExpanded() || mobile.isExpanded());
        Users.tap(d, R.id.layout_card);
        assertTrue(d.waitFor(() -> card.isExpanded() && card.getHeight() > 0, 3000));
        Users.tap(d, R.id.mobile_money_title_tv);
        assertTrue(d.waitFor(() -> mobile.isExpanded() && !card.isExpanded() && card.getHeight() == 0, 3000));
        Users.tap(d, R.id.net_banking_parent_relative);
        assertTrue(d.waitFor(() -> net.isExpanded() && !mobile.isExpanded(), 3000));
        Users.tap(d, R.id.net_banking_parent_relative);
        assertTrue(d.waitFor(() -> !net.isExpanded() && net.getHeight() == 0, 3000));
    }

    /** Logs a new user in and opens Add money from the home screen, once its commission table is in. */
    private static Device open(String mobile) {
        Device d = Users.onHome(mobile);
        Users.tap(d, R.id.fragment_home_add_money);
        assertTrue(d.waitFor(() -> d.top() instanceof AddMoneyActivity && d.dialog() == null
                && !PrefrenceUtil.getInstance(d.top()).getString("prefServiceCommission", "").isEmpty(), 10000));
        return d;
    }

    private static void chooseProvider(Device d, String name) {
        // Taps the header only when the section is collapsed, since a tap on an open section
        // collapses it.
        if (!Users.<ExpandableLinearLayout>view(d, R.id.mobile_money_expandable_linear_layout).isExpanded()) {
            Users.tap(d, R.id.mobile_money_title_tv);
        }
        Users.tap(d, R.id.tv_select_provider);
        assertTrue(d.waitForScreen(SelectProviderActivity.class, 5000));
        RecyclerView list = Users.view(d, R.id.list_providers);
        assertTrue(d.waitFor(() -> list.getChildCount() > 0, 10000));
        // A direct child of the list is a provider row; has needs a TextView whose text equals the
        // name exactly.
        Users.first(list, v -> v.getParent() == list && has(v, name)).performClick();
        assertTrue(d.waitForScreen(AddMoneyActivity.class, 5000));
    }

    /** Taps Add Money of the mobile money section and, with a password, confirms it in the password dialog. */
    private static void add(Device d, String password) {
        d.run(3100, false);
        // The card and mobile money sections share the add_money_credit_add_button id, so the
        // search starts inside the mobile money layout to reach its button.
        Users.<ViewGroup>view(d, R.id.mobile_money_expandable_linear_layout).findViewById(R.id.add_money_credit_add_button).performClick();
        d.settle();
        if (password != null) {
            Users.password(d, password);
        }
    }

    /** The contacts permission granted at log-in is taken back in the phone's settings, so the next pick asks again. */
    private static void revokeContacts(Device d) {
        shadowOf(d.top().getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static String text(Device d, int id) {
        return Users.<TextView>view(d, id).getText().toString();
    }

    /**
     * True only for a TextView with exactly this text, so 77600903 does not match a longer number
     * containing it.
     */
    private static boolean has(View v, String text) {
        return Users.first(v, t -> t instanceof TextView && ((TextView) t).getText().toString().equals(text)) != null;
    }
}
