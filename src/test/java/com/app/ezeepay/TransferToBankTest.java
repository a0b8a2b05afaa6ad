/*
 * Robolectric tests of the transfer-to-bank screen. It is opened directly, because the home tile
 * shows only a "coming soon" dialog, and the test waits for the bank list and a fee-list request.
 * The first test picks a contact's number as the account and checks fee, net payable, new balance
 * and the history entry. The second checks that the form asks for a bank, shows the mobile field
 * only for some banks, asks for an account, and refuses an amount the balance can't cover without
 * sending a transfer. count() reads the Backend log to tell whether a request was sent.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.activities.TransferToBankActivity;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferToBankTest {

    @Test
    public void aTransferToAPickedContactsAccountDebitsAmountPlusFeeAndShowsInTheHistory() {
        Device d = Users.onHome("76110001");
        // Two contacts are on the phone, and the picker returns Ama's number.
        d.contacts.add(new String[]{"Kofi", "+232 76222222"});
        d.contacts.add(new String[]{"Ama", "+232 33 100200"});
        d.pickContact = "Ama";
        Spinner banks = open(d);
        // Adapter position 1 is the first bank, selected next.
        assertEquals("Freetown Commercial Bank", ((TextView) banks.getAdapter().getView(1, null, banks)).getText().toString());
        banks.setSelection(1);
        Users.tap(d, R.id.pay_money_detail_phone_pick);
        // The picked "+232 33 100200" lands as 33100200, without the country code or spaces.
        assertEquals("33100200", text(d, R.id.pay_money_detail_phone_number_et));
        Users.type(d, R.id.transfer_bank_amount, "200");
        // An amount of 200 gives a fee of 5.00 and a net payable of 205.00.
        assertEquals("+5.00", text(d, R.id.tv_commission_fee_amount));
        assertEquals("+205.00", text(d, R.id.tv_net_payable_amount));
        send(d);
        // 1000.00 − 205.00 = 795.00.
        assertTrue(d.waitFor(() -> d.top() instanceof PaymentSuccessActivity && text(d, R.id.payment_success_updated_wallet_blnc_tv).endsWith(" 795.00"), 10000));
        assertEquals("33100200", text(d, R.id.payment_success_transferred_mob_tv));
        d.top().onBackPressed();
        Users.tap(d, R.id.show_balance_passbook_tv);
        assertTrue(d.waitForScreen(TransactionHistoryActivity.class, 10000));
        // The history entry shows the account number and a bank transaction id starting "BT".
        assertTrue(d.waitFor(() -> d.saw("A/C No: 33100200") && d.saw("Bank Txn ID: BT"), 10000));
    }

    @Test
    public void theFormAsksForABankAndAnAccountAndRefusesAnAmountAboveTheBalance() {
        Device d = Users.onHome("76110002");
        Spinner banks = open(d);
        // Sending with no bank chosen shows validation_msg_select_bank.
        Users.tap(d, R.id.transfer_bank_send_btn);
        assertTrue(d.saw(d.top().getString(R.string.validation_msg_select_bank)));
        // a bank marked additional asks for the mobile number too
        banks.setSelection(3);
        d.settle();
        assertEquals(View.VISIBLE, Users.view(d, R.id.mobile_number_et).getVisibility());
        banks.setSelection(2);
        d.settle();
        assertEquals(View.GONE, Users.view(d, R.id.mobile_number_et).getVisibility());
        // 996 is below the LE 1000.00 start balance, so the refusal below is not for the amount
        // alone.
        Users.type(d, R.id.transfer_bank_amount, "996");
        Users.tap(d, R.id.transfer_bank_send_btn);
        // With no account number, the error is set on the field and no dialog opens.
        assertEquals(d.top().getString(R.string.error_account), Users.<EditText>view(d, R.id.pay_money_detail_phone_number_et).getError().toString());
        assertNull(d.dialog());
        Users.type(d, R.id.pay_money_detail_phone_number_et, "1234567");
        // Transfer requests logged so far; the count must not change after the refused send.
        int transfers = count("PayMoneyTransferToBank");
        send(d);
        assertTrue(d.waitFor(() -> d.saw(d.top().getString(R.string.balance_not_sufficient)), 10000));
        assertEquals(transfers, count("PayMoneyTransferToBank"));
    }

    /**
     * The home tile only says "coming soon" (the screen is not live in the app), so the screen is
     * opened with the intent the home screen's case 3 builds; waits for the bank list.
     */
    private static Spinner open(Device d) {
        // Fee-list requests logged so far, so the wait below needs a new one.
        int lists = count("ServiceCommissionList");
        Users.tap(d, R.id.fragment_home_transfer_bank_tv);
        assertTrue(d.waitFor(() -> d.saw(d.top().getString(R.string.txt_coming_soon)), 5000));
        // Dismisses the "coming soon" dialog before the screen is started.
        d.dialog().dismiss();
        d.top().startActivity(new android.content.Intent(d.top(), TransferToBankActivity.class));
        assertTrue(d.waitForScreen(TransferToBankActivity.class, 10000));
        Spinner banks = Users.view(d, R.id.spinner_select_bank);
        // Ready only when the spinner has 4 entries and a new fee-list request has reached the
        // backend.
        assertTrue(d.waitFor(() -> banks.getAdapter().getCount() == 4 && count("ServiceCommissionList") > lists, 10000));
        return banks;
    }

    /** Taps send and confirms with the password. */
    private static void send(Device d) {
        Users.tap(d, R.id.transfer_bank_send_btn);
        Users.password(d, Users.PASSWORD);
    }

    private static int count(String logText) {
        // Counts the log lines that contain the text, over a snapshot array of the log.
        return (int) java.util.Arrays.stream(Backend.get().log.toArray(new String[0])).filter(line -> line.contains(logText)).count();
    }

    private static String text(Device d, int id) {
        return Users.<TextView>view(d, id).getText().toString();
    }
}
