/*
 * Robolectric tests of paying a merchant and paying a prepaid meter bill from the wallet. Each
 * test opens the pay screen from a home tile, picks the payee in a list screen and types the
 * amount fields. It then confirms with the password and checks the shown totals against the
 * Backend's balances and log. The third test walks the refusals: missing provider, meter or
 * merchant, low balance under a decimal-comma locale, a dropped request and a wrong password.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.activities.AddMoneyActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.PayServiceActivityMerchant;
import com.app.ezeepay.activities.PayServiceEDSAActivity;
import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.activities.SelectBankActivity;
import com.app.ezeepay.activities.SelectProviderActivity;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MerchantEdsaTest {
    /**
     * Account of the merchant that the search "pharm" finds; its balance is read before and after.
     */
    private static final String PHARMACY = "77100200";

    @Test
    public void aMerchantPaymentMovesMoneyToTheMerchant() {
        Device d = Users.onHome("76190101");
        BigDecimal before = new BigDecimal(Backend.get().balance(PHARMACY));
        openMerchant(d);
        chooseMerchant(d, "pharm");
        Users.type(d, R.id.pay_service_merchant_amount, "100");
        Users.type(d, R.id.pay_service_merchant_invoice, "INV-7");
        // Net payable is 100 plus 0.50; the merchant gets 100.00 and the payer's 1000.00 drops to
        // 899.50.
        assertEquals("100.50", text(d, R.id.tv_net_payable_amount));
        Users.tap(d, R.id.pay_service_mechant_submit);
        Users.password(d, Users.PASSWORD);
        assertTrue(d.waitForScreen(PaymentSuccessActivity.class, 10000));
        assertTrue(d.waitFor(() -> d.saw("899.50"), 10000));
        assertEquals(before.add(new BigDecimal("100.00")), new BigDecimal(Backend.get().balance(PHARMACY)));
    }

    @Test
    public void anEdsaPaymentDebitsTheWalletAndIsListedAsRecent() {
        Device d = Users.onHome("76190201");
        openEdsa(d);
        assertEquals("1000.00", text(d, R.id.show_balance_header_balance_tv));
        chooseEdsa(d);
        Users.type(d, R.id.pay_service_phone_no, "76232209");
        Users.type(d, R.id.pay_service_meter_no, "0412345678");
        Users.type(d, R.id.pay_service_amount, "50");
        // A 50 bill carries +2.00, so 52.00 is payable and the wallet goes from 1000.00 to 948.00.
        assertEquals("+2.00", text(d, R.id.tv_commission_fee_amount));
        assertEquals("52.00", text(d, R.id.tv_net_payable_amount));
        Users.tap(d, R.id.pay_service_submit);
        Users.password(d, Users.PASSWORD);
        assertTrue(d.waitForScreen(PaymentSuccessActivity.class, 10000));
        assertEquals("948.00", Backend.get().balance("76190201"));
        // The backend's token log for the meter must name the phone number typed.
        assertTrue(Backend.lastLog("EDSA prepaid token for meter 0412345678").contains("+232 76232209"));

        d.top().onBackPressed();
        assertTrue(d.waitForScreen(HomeActivity.class, 10000));
        openEdsa(d);
        assertEquals("948.00", text(d, R.id.show_balance_header_balance_tv));
        RecyclerView recent = d.top().findViewById(R.id.recent_transaction_view);
        // Reopening lists the paid meter as the single recent entry, and tapping it fills meter
        // and phone back in.
        assertTrue(d.waitFor(() -> recent.getChildCount() == 1, 10000));
        recent.getChildAt(0).performClick();
        assertEquals("0412345678", text(d, R.id.pay_service_meter_no));
        assertEquals("76232209", text(d, R.id.pay_service_phone_no));
    }

    @Test
    public void missingChoicesAndTooLittleBalanceStopThePayment() {
        Device d = Users.onHome("76190301");
        openEdsa(d);
        // Submitting before choosing a provider is refused first.
        Users.tap(d, R.id.pay_service_submit);
        assertTrue(d.saw(d.top().getString(R.string.select_service_provider)));
        chooseEdsa(d);
        Users.type(d, R.id.pay_service_phone_no, "76190309");
        Users.type(d, R.id.pay_service_amount, "50");
        Users.tap(d, R.id.pay_service_submit);
        assertTrue(d.saw(d.top().getString(R.string.enter_meter_num)));
        Users.type(d, R.id.pay_service_meter_no, "0412345678");
        // 999 plus its charge exceeds the 1000.00 balance.
        Users.type(d, R.id.pay_service_amount, "999");
        // a decimal comma in the phone's language does not hide the fee from the balance check
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Users.tap(d, R.id.pay_service_submit);
            Users.password(d, Users.PASSWORD);
            assertTrue(d.waitFor(() -> d.saw(d.top().getString(R.string.balance_not_sufficient)), 10000));
        } finally {
            // Locale.setDefault is JVM-wide, so the finally restores it for every later step.
            Locale.setDefault(language);
        }
        // a payment whose answer never comes says so
        Users.type(d, R.id.pay_service_amount, "50");
        Backend.get().drop = "BillPayment";
        try {
            Users.tap(d, R.id.pay_service_submit);
            Users.password(d, Users.PASSWORD);
            assertTrue(d.waitFor(() -> d.saw(d.top().getString(R.string.msg_something_went_wrong)), 10000));
        } finally {
            Backend.get().drop = "";
        }

        d.top().onBackPressed();
        openMerchant(d);
        Users.tap(d, R.id.pay_service_mechant_submit);
        assertTrue(d.saw(d.top().getString(R.string.validation_msg_invalid_merchant)));
        chooseMerchant(d, "city");
        Users.type(d, R.id.pay_service_merchant_amount, "100");
        Users.tap(d, R.id.pay_service_mechant_submit);
        // A wrong password shows the backend's message.
        Users.password(d, "Wrong@123");
        assertTrue(d.waitFor(() -> d.saw("Incorrect password."), 10000));
        // The expected shortfall 1010.0 is 2000 plus a 10.00 charge less the 1000.00 balance,
        // shown before any password is asked.
        Users.type(d, R.id.pay_service_merchant_amount, "2000");
        Locale.setDefault(Locale.GERMANY);
        try {
            Users.tap(d, R.id.pay_service_mechant_submit);
        } finally {
            Locale.setDefault(language);
        }
        assertTrue(d.saw("Please add 1010.0 more"));
        ((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(d.waitForScreen(AddMoneyActivity.class, 10000));
        assertEquals("1000.00", Backend.get().balance("76190301"));
    }

    static void openMerchant(Device d) {
        Users.tap(d, R.id.fragment_home_view_merchant);
        assertTrue(d.waitForScreen(PayServiceActivityMerchant.class, 10000));
    }

    /** Opens the merchant list, searches for the text and picks the one merchant found. */
    static void chooseMerchant(Device d, String search) {
        Users.tap(d, R.id.payServiceMerchant_parent);
        assertTrue(d.waitForScreen(SelectBankActivity.class, 10000));
        RecyclerView list = d.top().findViewById(R.id.select_provider_list);
        // The list must first show two merchants; the search must filter it to one at once, with
        // no wait.
        assertTrue(d.waitFor(() -> list.getChildCount() == 2, 10000));
        Users.tap(d, R.id.id_search_icon);
        Users.type(d, R.id.id_edt_search, search);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        assertTrue(d.waitForScreen(PayServiceActivityMerchant.class, 10000));
    }

    private static void openEdsa(Device d) {
        Users.tap(d, R.id.fragment_home_view_edsa);
        // Also waits for any dialog to close, so later reads see the screen after loading.
        assertTrue(d.waitFor(() -> d.top() instanceof PayServiceEDSAActivity && d.dialog() == null, 10000));
    }

    private static void chooseEdsa(Device d) {
        Users.tap(d, R.id.tv_select_provider);
        assertTrue(d.waitForScreen(SelectProviderActivity.class, 10000));
        RecyclerView list = d.top().findViewById(R.id.list_providers);
        // Exactly one provider is listed, and it is picked.
        assertTrue(d.waitFor(() -> list.getChildCount() == 1, 10000));
        list.getChildAt(0).performClick();
        assertTrue(d.waitForScreen(PayServiceEDSAActivity.class, 10000));
    }

    private static String text(Device d, int id) {
        return Users.<TextView>view(d, id).getText().toString();
    }
}
