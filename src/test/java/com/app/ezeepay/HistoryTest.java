/*
 * Robolectric tests of the transaction history screens and the statement download, driven through
 * a Device on a running app and a Backend. Each test seeds transactions by calling the app's own
 * Retrofit clients with AES-encrypted request beans (pay, payAndTopUp). It then opens the history
 * through the home passbook tile and reads the visible text of the on-screen ViewPager page
 * through tab, page and texts. The checks cover row contents, per-tab filtering, paging and error
 * handling. The statement test picks dates in the picker dialogs and reads back the files queued
 * with the DownloadManager.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.activities.DownLoadStatementActivity;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.MobileMoneyReq;
import com.app.ezeepay.payement_api.PaymentReq;
import com.app.ezeepay.payement_api.PaymentRestClient;
import com.app.ezeepay.utils.Utility;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The 1200dp-tall screen lets the list lay out more rows at once, since a RecyclerView only
     * creates views for rows that fit and texts() reads only created views.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void theTabsListAPaymentAndATopUpWhereTheyBelong() throws Exception {
        Device d = Users.onHome("76130101");
        payAndTopUp(d, "76130102");
        // A payment back from the payee gives the Received tab a 7.00 entry.
        Backend.get().pay("76130102", "76130101", "7.00");
        // Rows must carry today's date in day/month/year form.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        // Tab positions are All, Paid, Received and Added; each call clicks that tab and waits for
        // its list to show text.
        String all = tab(d, 0), paid = tab(d, 1), received = tab(d, 2), added = tab(d, 3);
        // The All tab must hold both seeded transactions: the 25.00 payment with 0.25 and the
        // payee's number, and the 40.00 top-up with 0.40 and its source number.
        for (String s : new String[]{"25.00", "0.25", "+232 76130102", "40.00", "0.40", "From 77123456", today}) {
            assertTrue(s, all.contains(s));
        }
        // Each filtered tab must keep its own kind of row and leave out the other: Paid has the
        // payee but not 40.00, Added has the top-up but not the payee.
        assertTrue(paid.contains("+232 76130102") && paid.contains("25.00") && !paid.contains("40.00"));
        assertTrue(added.contains("From 77123456") && added.contains("40.00") && !added.contains("+232 76130102"));
        // texts() joins views with newlines, so this requires the view after the Received label to
        // start with "+ ".
        assertTrue(received.contains(d.top().getString(R.string.label_payment_received) + "\n+ ") && received.contains("From +232 76130102")
                && received.contains("7.00") && !received.contains("40.00"));
        // No line logged under this tag may contain the payee's number.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("TRANSATIONHISTORYALL")) {
            assertFalse(line.msg, line.msg.contains("76130102"));
        }
    }

    /**
     * With history loads failing, every tab's pull-to-refresh must end with its spinner stopped
     * and no dialog left, and the error message must have been shown.
     */
    @Test
    public void aFailedLoadStopsEachTabsSpinnerAndSaysSo() {
        Device d = Users.onHome("76130401");
        // Opens the history once so the tab strip and pager exist before the loop.
        tab(d, 0);
        ViewPager pager = d.top().findViewById(R.id.transaction_history_pager);
        // drop names the ViewTransactions request; the finally clears it even if an assertion
        // fails, so the backend answers again afterwards.
        Backend.get().drop = "ViewTransactions";
        try {
            for (int i = 0; i < 4; i++) {
                ((ViewGroup) d.top().findViewById(R.id.transaction_history_tabs)).getChildAt(i).performClick();
                // Lets the pager move to the clicked page before page() looks it up.
                d.settle();
                SwipeRefreshLayout swipe = page(pager).findViewById(R.id.all_transaction_swipe_refresh);
                Users.pull(d, swipe);
                // The tab fails if a dialog stays up or the spinner keeps turning for 10 s.
                assertTrue("tab " + i, d.waitFor(() -> d.dialog() == null && !swipe.isRefreshing(), 10000));
            }
        } finally {
            Backend.get().drop = "";
        }
        assertTrue(d.saw(d.top().getString(R.string.msg_something_went_wrong)));
    }

    /**
     * A tab position in the starting intent must pick the tab; paging must retry a failed next
     * page and restart cleanly after a pull.
     */
    @Test
    public void aPushOpensItsTabAndScrollingLoadsTheNextPage() throws Exception {
        Device d = Users.onHome("76130201");
        Users.add("76130202", "0");
        // Eleven payments to one payee fill the Paid list, which must then hold 11 items.
        for (int i = 1; i <= 11; i++) {
            pay(d, "76130202", i + ".00");
        }
        // Position 1 in KEY_TAB_SELECTION_POSITION must land on the Paid tab.
        d.top().startActivity(new Intent(d.top(), TransactionHistoryActivity.class).putExtra(AppConstants.KEY_TAB_SELECTION_POSITION, 1));
        assertTrue(d.waitForScreen(TransactionHistoryActivity.class, 5000));
        ViewPager pager = d.top().findViewById(R.id.transaction_history_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab(d, 1).contains("11.00"));
        RecyclerView list = page(pager).findViewById(R.id.all_transaction_recyclerview);
        assertEquals(11, list.getAdapter().getItemCount());
        // a next page that fails is asked for again by the next scroll
        Backend.get().drop = "ViewTransactions";
        // Scrolling far past the end asks for the next page, which fails while drop is set.
        list.scrollBy(0, 100000);
        assertTrue(d.waitFor(() -> d.dialog() == null, 10000));
        Backend.get().drop = "";
        // Scrolling up a little and down again makes the list ask for the same page once more, now
        // answered, giving 12 items.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertTrue(d.waitFor(() -> list.getAdapter().getItemCount() == 12, 10000));

        // On the All tab, after an airtime payment and one more payment, the row bound where the airtime row was
        // shows no provider name, and after a pull scrolling still loads the next page.
        PaymentReq airtime = new PaymentReq();
        airtime.setAmount("5.00");
        airtime.setChannel("AFRICELL");
        airtime.setCustomer("77130209");
        airtime.setServiceCategoryId("7");
        airtime.setPassword(Users.PASSWORD);
        // getBeanToMap turns the airtime bean into a map before it is encrypted and sent through
        // the payment client.
        call(PaymentRestClient.getApis(true).getAirtimePayResponse(encrypted(d.top(), Utility.getBeanToMap(airtime))));
        tab(d, 0);
        View all = page(pager);
        RecyclerView rows = all.findViewById(R.id.all_transaction_recyclerview);
        // Pulls so the airtime row enters the first page, then pays again and pulls so rows are
        // bound at shifted positions.
        refresh(d, all);
        pay(d, "76130202", "12.00");
        refresh(d, all);
        // Splitting on the label as a whole line gives two pieces only when it appears exactly
        // once; the leading newline lets a match on the first text count, and the -1 limit keeps a
        // match at the end.
        assertEquals(2, ("\n" + texts(all, new StringBuilder())).split("\nAfricell Airtime\n", -1).length);
        rows.scrollBy(0, 100000);
        // Waits until the second page has arrived and the list can still scroll down; that count
        // becomes twoPages.
        assertTrue(d.waitFor(() -> d.dialog() == null && rows.getAdapter().getItemCount() > 11 && rows.canScrollVertically(1), 10000));
        int twoPages = rows.getAdapter().getItemCount();
        // Another scroll may ask again; only the dialog closing is waited for.
        rows.scrollBy(0, 100000);
        assertTrue(d.waitFor(() -> d.dialog() == null, 10000));
        // After the pull the first page is back at 11 items, so one scroll must load the second
        // page again and reach exactly twoPages, with no page skipped or repeated.
        refresh(d, all);
        rows.scrollBy(0, 100000);
        assertTrue(d.waitFor(() -> rows.getAdapter().getItemCount() == twoPages, 10000));
    }

    /** Scrolls the history page's list to its top, pulls it down and waits until its first page is back. */
    private static void refresh(Device d, View page) {
        RecyclerView rows = page.findViewById(R.id.all_transaction_recyclerview);
        // Scrolling to the top first matters because a SwipeRefreshLayout only starts a refresh
        // when its list cannot scroll further up.
        rows.scrollBy(0, -100000);
        Users.pull(d, page.findViewById(R.id.all_transaction_swipe_refresh));
        // 11 items marks the first page as loaded again.
        assertTrue(d.waitFor(() -> d.dialog() == null && rows.getAdapter().getItemCount() == 11, 10000));
    }

    /**
     * Checks the statement form's date rules, then that an Excel statement from yesterday to today
     * holds both transactions and a PDF, with the spinner at its first entry, holds the payment
     * but not the top-up.
     */
    @Test
    public void theStatementOfADateRangeHoldsItsTransactions() throws Exception {
        Device d = Users.onHome("76130301");
        payAndTopUp(d, "76130302");
        Users.tap(d, R.id.show_balance_passbook_tv);
        assertTrue(d.waitForScreen(TransactionHistoryActivity.class, 5000));
        // Finds the toolbar action whose content description is the download_statement text and
        // clicks it.
        Users.first(d.top().getWindow().getDecorView(), v -> d.top().getString(R.string.download_statement).equals(String.valueOf(v.getContentDescription()))).performClick();
        assertTrue(d.waitForScreen(DownLoadStatementActivity.class, 5000));
        Activity a = d.top();

        // Downloading with no dates asks for the start date first.
        Users.tap(d, R.id.download_pdf);
        assertTrue(d.saw(a.getString(R.string.validation_start_date)));
        // Today as both start and end is refused with the selection error, so the end date stays
        // unset and the next download asks for it.
        pick(d, R.id.from_date_calender, 0);
        pick(d, R.id.to_date_calender, 0);
        assertTrue(d.saw(a.getString(R.string.validation_from_date_selection_error)));
        Users.tap(d, R.id.download_pdf);
        assertTrue(d.saw(a.getString(R.string.validation_end_date)));

        // Yesterday to today is a range the form accepts.
        pick(d, R.id.from_date_calender, 1);
        pick(d, R.id.to_date_calender, 0);
        Users.tap(d, R.id.download_excel);
        // The Excel file is the first queued download.
        String excel = download(d, 1);
        assertTrue(excel.contains("Paid to +232 76130302") && excel.contains("+40.00"));
        ((Spinner) a.findViewById(R.id.download_statement_spinner)).setSelection(0);
        Users.tap(d, R.id.download_pdf);
        // The PDF is the second request; its raw text must start with the %PDF header.
        String pdf = download(d, 2);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Paid to +232 76130302") && !pdf.contains("+40.00"));
    }

    /** The logged-in user pays LE 25.00 to a new user and adds LE 40.00 from Africell Money, through the app's API client. */
    private static void payAndTopUp(Device d, String payee) throws Exception {
        Users.add(payee, "0");
        pay(d, payee, "25.00");
        MobileMoneyReq r = new MobileMoneyReq();
        r.setISD("+232");
        r.setAmount("40.00");
        r.setChannel("AFRICELL");
        r.setCustomer("77123456");
        r.setMobileNo("77123456");
        r.setPassword(Users.PASSWORD);
        call(RestClient.getApis(true).mobileMoneyPayment(encrypted(d.top(), r)));
        // The top-up's success is read from the backend's log line for that route, which must
        // mention "added".
        assertTrue(Backend.lastLog("MobileMoneyServicesAggregator -> 200").contains("added"));
    }

    /**
     * Pays through the app's API client outside the UI and fails unless the backend logged e.g.
     * "LE 25.00 paid" for amount 25.00.
     */
    private static void pay(Device d, String mobile, String amount) throws Exception {
        CommonRequestBean r = new CommonRequestBean();
        r.setIsdCode("+232");
        r.setMobileNo(mobile);
        r.setAmount(amount);
        r.setPassword(Users.PASSWORD);
        call(RestClient.getApis(true).payMoney(encrypted(d.top(), r)));
        assertTrue(Backend.lastLog("PayMoney -> 200").contains("LE " + amount + " paid"));
    }

    /**
     * Wraps the request's AES-encrypted string from Utility.getAESEncryptedString, given the
     * Context, in the bean the API takes.
     */
    private static EncryptedRequestBean encrypted(Context c, Object request) {
        EncryptedRequestBean e = new EncryptedRequestBean();
        e.setRequest(Utility.getAESEncryptedString(c, request));
        return e;
    }

    /**
     * Runs the call synchronously on the test thread; Retrofit's isSuccessful is true only for
     * HTTP 2xx.
     */
    private static void call(Call<String> call) throws Exception {
        assertTrue(call.execute().isSuccessful());
    }

    /** Opens the history tab (from home through the passbook tile first) and returns its page's texts once its list has loaded. */
    private static String tab(Device d, int position) {
        // Only when not already on the history screen is it opened through the passbook tile, so
        // repeated calls just switch tabs.
        if (!(d.top() instanceof TransactionHistoryActivity)) {
            Users.tap(d, R.id.show_balance_passbook_tv);
            assertTrue(d.waitForScreen(TransactionHistoryActivity.class, 5000));
        }
        ((ViewGroup) d.top().findViewById(R.id.transaction_history_tabs)).getChildAt(position).performClick();
        ViewPager pager = d.top().findViewById(R.id.transaction_history_pager);
        StringBuilder texts = new StringBuilder();
        // Polls until the shown page has a list with an adapter and some visible text; the builder
        // is cleared before each read so the result is the last full read, not an accumulation.
        assertTrue(d.waitFor(() -> {
            View p = page(pager);
            RecyclerView list = p == null ? null : p.findViewById(R.id.all_transaction_recyclerview);
            texts.setLength(0);
            return list != null && list.getAdapter() != null && texts(p, texts).length() > 0;
        }, 10000));
        return texts.toString();
    }

    /** The pager's page that is on screen. */
    private static View page(ViewPager pager) {
        // ViewPager lays its pages side by side and scrolls the container, so the shown page is
        // the child whose left edge, less padding, equals scrollX; null if none lines up yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() - pager.getPaddingLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Collects, depth first, the text of each visible TextView, including subclasses such as
     * buttons, each followed by a newline; a view that is not VISIBLE is skipped with its whole
     * subtree.
     */
    private static StringBuilder texts(View v, StringBuilder out) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append('\n');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Taps the calendar icon and sets the date daysAgo in its picker. */
    private static void pick(Device d, int icon, int daysAgo) {
        // The icon must open a DatePickerDialog, since d.dialog() is cast to one.
        Users.tap(d, icon);
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls month and year as needed, so daysAgo 1 on the first of a month gives
        // the last day of the month before.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog picker = (DatePickerDialog) d.dialog();
        // Calendar.MONTH is zero-based, as updateDate expects.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
    }

    /** Waits for the count-th file handed to the DownloadManager and fetches it as the manager would. */
    private static String download(Device d, int count) throws Exception {
        // Robolectric's shadow records DownloadManager requests instead of fetching them.
        ShadowDownloadManager manager = shadowOf((DownloadManager) d.top().getSystemService(Context.DOWNLOAD_SERVICE));
        assertTrue(d.waitFor(() -> manager.getRequestCount() == count, 10000));
        // Requests are zero-based, so count 2 reads request index 1.
        URL url = new URL(shadowOf(manager.getRequest(count - 1)).getUri().toString());
        // ISO-8859-1 maps each byte to one char, so binary PDF bytes pass through unchanged and
        // text checks still work.
        return new String(url.openStream().readAllBytes(), "ISO-8859-1");
    }
}
