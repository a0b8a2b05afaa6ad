/*
 * Stores payment requests in the "pay_trans" SQLite table through one process-wide instance, using
 * the customer column as the key for lookup, update and delete. Readable and writable database
 * handles are opened on first use, cached in fields that every method shares, and released
 * together by close(); the next call after close opens them again through the helper. Only the
 * constructor that takes a Context creates that helper, and whichever instance overload runs first
 * builds the shared object. insertOrReplace looks a row up by customer and then either inserts or
 * updates it. The read methods map the channel, customer, amount, comment and image columns of
 * each row back into PaymentReq objects.
 */
package com.app.ezeepay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.ezeepay.payement_api.PaymentReq;

import java.util.ArrayList;
import java.util.List;

public class DbManagerPayTrans {
    private DbOpenHelperPayTrans mDbOpenHelperPayTrans;
    private static DbManagerPayTrans mInstance;
    /**
     * Cached database handles; each is null until a method first needs it, and close() sets both
     * back to null.
     */
    SQLiteDatabase mSqLiteDatabaseReadable;
    SQLiteDatabase mSqLiteDatabaseWritable;

    private DbManagerPayTrans() {

    }

    private DbManagerPayTrans(Context context) {
        mDbOpenHelperPayTrans = new DbOpenHelperPayTrans(context);
    }

    /**
     * Returns the shared instance, building it with the no-argument constructor if none exists
     * yet, which leaves the open helper unset; database calls therefore need instance(Context) to
     * have created the object first.
     */
    public static DbManagerPayTrans instance() {
        synchronized (DbManagerPayTrans.class) {
            if (mInstance == null) {
                mInstance = new DbManagerPayTrans();
            }
        }

        return mInstance;
    }

    /**
     * The class lock makes the null check and the creation a single step, so concurrent first
     * callers get one object; once the instance exists, the context passed to later calls is
     * ignored.
     */
    public static DbManagerPayTrans instance(Context context) {
        synchronized (DbManagerPayTrans.class) {
            if (mInstance == null) {
                mInstance = new DbManagerPayTrans(context);
            }
        }

        return mInstance;
    }

    private SQLiteDatabase getDbWriteSession() {
        return mDbOpenHelperPayTrans.getWritableDatabase();
    }

    private SQLiteDatabase getDbReadSession() {
        return mDbOpenHelperPayTrans.getReadableDatabase();
    }

    /**
     * Upsert keyed on customer: if a row with the same customer exists, all five columns are
     * overwritten, otherwise a new row is added. For example, saving two requests for customer "A"
     * leaves one row holding the second request's values. The lookup and the write are separate
     * statements, not one transaction.
     */
    public void insertOrReplace(PaymentReq paymentReq) {
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        if (queryWidthId(paymentReq.getCustomer()) == null) {
            insert(paymentReq);
        } else {
            update(paymentReq);
        }

    }

    /**
     * Returns the first row whose customer equals the argument exactly, or null when no row
     * matches. The "" + prefix turns a null customer into the text "null", so the query binds that
     * string instead of a null argument.
     */
    public PaymentReq queryWidthId(String customer) {
        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }
        PaymentReq paymentReq = null;
        Cursor cursor = mSqLiteDatabaseReadable.query(
                "pay_trans", null,
                "customer = ?",
                new String[]{"" + customer}, null, null, null, null);

        if ((cursor != null) && (cursor.getCount() >= 1)) {
            // A fresh cursor sits before the first row, so it has to be moved before reading; any
            // further matching rows are ignored.
            cursor.moveToFirst();
            paymentReq = getTaskEntityFromCursor(cursor);
        }
        cursor.close();
        return paymentReq;
    }

    /**
     * A null or empty channel returns every row; any other value returns only rows whose channel
     * matches exactly. The result is never null: it is an empty list when nothing matches. Because
     * no ORDER BY is given, rows come back in the table's default order.
     */
    public List<PaymentReq> queryAllEntity(String channel) {
        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }
        List<PaymentReq> paymentReqs;
        if (channel == null || channel.isEmpty()) {
            paymentReqs = new ArrayList<>();
            Cursor cursor = mSqLiteDatabaseReadable.query("pay_trans",
                    null, null, null, null, null, null, null);

            // moveToNext starts from before the first row, so each row is visited exactly once,
            // and each column index is looked up by name on every pass.
            while (cursor.moveToNext()) {
                PaymentReq paymentReq = new PaymentReq();
                String channel_response = cursor.getString(cursor.getColumnIndex("channel"));
                paymentReq.setChannel(channel_response);

                String customer_response = cursor.getString(cursor.getColumnIndex("customer"));
                paymentReq.setCustomer(customer_response);

                String amount_response = cursor.getString(cursor.getColumnIndex("amount"));
                paymentReq.setAmount(amount_response);

                String comment_response = cursor.getString(cursor.getColumnIndex("comment"));
                paymentReq.setComment(comment_response);

                String image_response = cursor.getString(cursor.getColumnIndex("image"));
                paymentReq.setImage(image_response);

                paymentReqs.add(paymentReq);
            }
            cursor.close();
        } else {
             paymentReqs = new ArrayList<>();
            Cursor cursor = mSqLiteDatabaseReadable.query("pay_trans",
                    null, "channel = ?",
                    new String[]{"" + channel}, null, null, null, null);

            while (cursor.moveToNext()) {
                PaymentReq paymentReq = new PaymentReq();
                String channel_response = cursor.getString(cursor.getColumnIndex("channel"));
                paymentReq.setChannel(channel_response);

                String customer_response = cursor.getString(cursor.getColumnIndex("customer"));
                paymentReq.setCustomer(customer_response);

                String amount_response = cursor.getString(cursor.getColumnIndex("amount"));
                paymentReq.setAmount(amount_response);

                String comment_response = cursor.getString(cursor.getColumnIndex("comment"));
                paymentReq.setComment(comment_response);

                String image_response = cursor.getString(cursor.getColumnIndex("image"));
                paymentReq.setImage(image_response);

                paymentReqs.add(paymentReq);
            }
            cursor.close();
        }

        return paymentReqs;
    }

    /**
     * Only an exact customer matches; the first match's sl_id is returned, and 0 means no row
     * matched.
     */
    public int getIdByCustomer(String customer) {
        if (mSqLiteDatabaseReadable == null) {
            mSqLiteDatabaseReadable = getDbReadSession();
        }
        int id = 0;

        Cursor cursor = mSqLiteDatabaseReadable.query(true,
                "pay_trans",
                new String[]{"sl_id", "customer"},
                "customer = ?",
                new String[]{customer}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("sl_id"));
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Reached only through insertOrReplace, after the lookup found no row for this customer. sl_id
     * is not written here, and the row id that insert returns is not used.
     */
    private void insert(PaymentReq paymentReq) {
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        ContentValues values = new ContentValues();

        values.put("channel", paymentReq.getChannel());
        values.put("customer", paymentReq.getCustomer());
        values.put("amount", paymentReq.getAmount());
        values.put("comment", paymentReq.getComment());
        values.put("image", paymentReq.getImage());

        mSqLiteDatabaseWritable.insert("pay_trans", null, values);
    }

    /**
     * Overwrites all five columns of every row whose customer equals this request's customer. If
     * no row matches, the table is left unchanged.
     */
    public void update(PaymentReq paymentReq) {
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        ContentValues values = new ContentValues();

        if (paymentReq != null) {
            values.put("channel", paymentReq.getChannel());
            values.put("customer", paymentReq.getCustomer());
            values.put("amount", paymentReq.getAmount());
            values.put("comment", paymentReq.getComment());
            values.put("image", paymentReq.getImage());
        }
        mSqLiteDatabaseWritable.update("pay_trans",
                values,
                "customer = ?",
                new String[]{"" + paymentReq.getCustomer()});
    }

    /**
     * Deletes every row whose customer matches; no other field of the argument is read.
     */
    public void delete(PaymentReq paymentReq) {
        if (mSqLiteDatabaseWritable == null) {
            mSqLiteDatabaseWritable = getDbWriteSession();
        }
        mSqLiteDatabaseWritable.delete(
                "pay_trans",
                "customer = ?",
                new String[]{"" + paymentReq.getCustomer()});
    }

    /**
     * Maps the cursor's current row, so the caller must position the cursor first. The mapping is
     * the same one that the loops in queryAllEntity apply.
     */
    private PaymentReq getTaskEntityFromCursor(Cursor cursor) {
        PaymentReq paymentReq = new PaymentReq();

        String channel = cursor.getString(cursor.getColumnIndex("channel"));
        paymentReq.setChannel(channel);

        String customer = cursor.getString(cursor.getColumnIndex("customer"));
        paymentReq.setCustomer(customer);

        String amount = cursor.getString(cursor.getColumnIndex("amount"));
        paymentReq.setAmount(amount);

        String comment = cursor.getString(cursor.getColumnIndex("comment"));
        paymentReq.setComment(comment);

        String image = cursor.getString(cursor.getColumnIndex("image"));
        paymentReq.setImage(image);

        return paymentReq;
    }

    /**
     * Closing both handles and nulling the fields makes the next read or write reopen its database
     * through the helper.
     */
    public void close() {
        if (mSqLiteDatabaseWritable != null) {
            mSqLiteDatabaseWritable.close();
            mSqLiteDatabaseWritable = null;
        }
        if (mSqLiteDatabaseReadable != null) {
            mSqLiteDatabaseReadable.close();
            mSqLiteDatabaseReadable = null;
        }
    }
}
