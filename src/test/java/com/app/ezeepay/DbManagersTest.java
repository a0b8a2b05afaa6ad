/*
 * Exercises three SQLite manager singletons against the Robolectric application context: add-money
 * recents in DbManagerAddMoney, categories in DbManagerCategory and payees in DbManagerPayTrans.
 * Helpers build minimal rows with their own customers, ids and channels, and rows() narrows a
 * listing to one customer, so each check reads only its own rows.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.ezeepay.db.DbManagerAddMoney;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.db.DbManagerPayTrans;
import com.app.ezeepay.db.model.WalletServicesEntity;
import com.app.ezeepay.model.GetSubCategoryListResponse;
import com.app.ezeepay.payement_api.PaymentReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbManagersTest {
    private final Context app = RuntimeEnvironment.getApplication();

    // The managers are process-wide singletons, so rows of other tests may be there too.
    @Test
    public void addMoneyRecentsAreOneRowPerCustomerListedPerFlow() {
        DbManagerAddMoney db = DbManagerAddMoney.instance(app);
        db.insertOrReplace(recent("0551000001", "10", "1"));
        db.insertOrReplace(recent("0551000002", "20", "0"));
        // Same customer and flow: the 15 row replaces the 10 row, so rows() gives '15 +233' and
        // not two entries.
        db.insertOrReplace(recent("0551000001", "15", "1"));
        assertEquals("15 +233", rows(db.queryAllEntity("1"), "0551000001"));
        // queryAllEntity lists by mId, so the customer stored under flow 0 is absent from flow 1.
        assertEquals("", rows(db.queryAllEntity("1"), "0551000002"));
        assertEquals("20 +233", rows(db.queryAllEntity("0"), "0551000002"));
        // a number that is only part of a stored customer's is not that customer
        assertTrue(db.getIdByCustomer("0551000001") > 0);
        // getIdByCustomer returns 0 when no customer matches.
        assertEquals(0, db.getIdByCustomer("551000001"));
    }

    @Test
    public void categoryIdIsFoundByNameAfterTheListIsStoredAndTheDbClosed() {
        DbManagerCategory.instance(app).insertOrReplace(Arrays.asList(category(9101, "Qwerty Power"), category(9102, "Qwerty Water")));
        // The second list gives 9102 a longer name; the lookup by 'Qwerty Water' is still expected
        // to find 9102.
        DbManagerCategory.instance(app).insertOrReplace(Arrays.asList(category(9102, "Qwerty Water Bills")));
        // Closing through the no-argument instance() and then calling instance(app) again shows
        // the rows outlive the closed handle.
        DbManagerCategory.instance().close();
        assertEquals(9102, DbManagerCategory.instance(app).getIdByCatName("Qwerty Water"));
        DbManagerCategory.instance().close();
        assertEquals(9101, DbManagerCategory.instance(app).getIdByCatName("Qwerty Power"));
        // An unknown name gives 0.
        assertEquals(0, DbManagerCategory.instance(app).getIdByCatName("Qwerty Gas"));
    }

    @Test
    public void payeesAreListedByChannelReplacedByCustomerAndSwipedAway() {
        DbManagerPayTrans db = DbManagerPayTrans.instance(app);
        db.insertOrReplace(payee("DBTEST1", "0241000001", "5"));
        // Same channel and customer: the 9 row replaces the 5 row, leaving one row with amount 9
        // and the image logo.png.
        db.insertOrReplace(payee("DBTEST1", "0241000001", "9"));
        db.insertOrReplace(payee("DBTEST2", "0201000002", "3"));
        List<PaymentReq> first = db.queryAllEntity("DBTEST1");
        assertEquals(1, first.size());
        assertEquals("9 logo.png", first.get(0).getAmount() + " " + first.get(0).getImage());
        assertTrue(db.getIdByCustomer("0241000001") > 0);
        assertEquals(0, db.getIdByCustomer("241000001"));
        // An empty channel lists every channel's rows; at least 2 here, as other tests may add
        // more.
        assertTrue(db.queryAllEntity("").size() >= 2);
        db.delete(first.get(0));
        assertEquals(0, db.queryAllEntity("DBTEST1").size());
        // After delete, the channel listing is empty and queryWidthId gives null for the customer.
        assertNull(db.queryWidthId("0241000001"));
    }

    private static String rows(List<WalletServicesEntity> list, String customer) {
        StringBuilder sb = new StringBuilder();
        for (WalletServicesEntity e : list) {
            // Joins 'amount isd' entries with '; ', e.g. two rows would give '15 +233; 10 +233';
            // no match gives ''.
            if (customer.equals(e.getCustomer())) sb.append(sb.length() > 0 ? "; " : "").append(e.getAmount()).append(' ').append(e.getIsd());
        }
        return sb.toString();
    }

    private static WalletServicesEntity recent(String customer, String amount, String flow) {
        WalletServicesEntity e = new WalletServicesEntity();
        e.setCustomer(customer);
        e.setAmount(amount);
        e.setChannel("MTN");
        e.setIsd("+233");
        e.setComment("");
        // The flow goes into mId, which queryAllEntity filters on.
        e.setmId(flow);
        return e;
    }

    private static GetSubCategoryListResponse.ResultItem category(int id, String name) {
        GetSubCategoryListResponse.ResultItem c = new GetSubCategoryListResponse.ResultItem();
        c.setSubCategoryId(id);
        c.setCategoryName(name);
        return c;
    }

    private static PaymentReq payee(String channel, String customer, String amount) {
        PaymentReq p = new PaymentReq();
        p.setChannel(channel);
        p.setCustomer(customer);
        p.setAmount(amount);
        p.setImage("logo.png");
        return p;
    }
}
