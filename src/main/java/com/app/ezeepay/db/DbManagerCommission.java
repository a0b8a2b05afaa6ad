/*
 * Process-wide singleton over the pay_trans table, opened through DbOpenHelperPayTrans, with the
 * same lazily opened and shared read and write handles as the other managers. Lookups match the
 * customer column, and the list method can filter by channel. Each row read becomes a freshly
 * built ServiceCommissionResponse.ResultItem without its column values copied in, so the list
 * methods effectively report how many rows match. instance(Context) must run first so that a
 * helper exists.
 */
package com.app.ezeepay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.ezeepay.model.ServiceCommissionResponse;

import java.util.ArrayList;
import java.util.List;

public class DbManagerCommission {
    private static DbManagerCommission mInstance;
    private DbOpenHelperPayTrans mDbOpenHelperPayTrans;

    SQLiteDatabase mSqLiteDatabaseWritable;
    SQLiteDatabase mSqLiteDatabaseReadable;

    private DbManagerCommission() {
    }

    private DbManagerCommission(Context context) {
        mDbOpenHelperPayTrans = new DbOpenHelperPayTrans(context);
    }

    public static DbManagerCommission instance() {
        synchronized (DbManagerCommission.class) {
            if (mInstance == null) {
                mInstance = new DbManagerCommission();
            }
        }
        return mInstance;
    }

    /**
     * The Context is used only when the singleton is first built. Later calls ignore ctx and
     * return the same object.
     */
    public static DbManagerCommission instance(Context ctx) {
        synchronized (DbManagerCommission.class) {
            if (mInstance == null) {
                mInstance = new DbManagerCommission(ctx);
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
     * Opens the writable handle before the existence check, so a later insert reuses it.
     */
    public void insertOrReplace(ServiceCommissionResponse.ResultItem resultItem) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
        // The wallet service name is looked up in the customer column, so an item counts as
        // present when some row's customer equals that name.
        if (queryWidthId(resultItem.getWalletServiceName()) == null) {
            insert(resultItem);
        } else {
            update(resultItem);
        }
    }

    public ServiceCommissionResponse.ResultItem queryWidthId(String customer) {
        if (null == mSqLiteDatabaseReadable)
            mSqLiteDatabaseReadable = getDbReadSession();
        ServiceCommissionResponse.ResultItem resultItem = null;
        // customer + "" turns a null argument into the text "null", so it matches only rows stored
        // with that text.
        Cursor cursor = mSqLiteDatabaseReadable.query("pay_trans", null, "customer = ?",
                new String[]{customer + ""}, null, null, null, null);
        // Any match yields a ResultItem and no match yields null, so callers can use this only as
        // an existence test.
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            resultItem = getTaskEntityFromCursor(cursor);
        }
        cursor.close();
        return resultItem;
    }

    public List<ServiceCommissionResponse.ResultItem> queryAllEntity(String channel) {
        if (null == mSqLiteDatabaseReadable)
            mSqLiteDatabaseReadable = getDbReadSession();
        // A null or empty channel falls through to the unfiltered query: "" returns every row,
        // while "X" returns only rows whose channel is exactly "X".
        if (null != channel && !channel.isEmpty()) {
            List<ServiceCommissionResponse.ResultItem> list = new ArrayList<>();
            Cursor cursor = mSqLiteDatabaseReadable.query("pay_trans", null, "channel = ?", new String[]{channel + ""}, null, null, null, null);
            // Adds one ResultItem per matching row. Three matching rows give a list of size three.
            while (cursor.moveToNext()) {
                ServiceCommissionResponse.ResultItem beneficiaryEntity = new ServiceCommissionResponse.ResultItem();
                list.add(beneficiaryEntity);
            }
            cursor.close();
            return list;
        } else {
            List<ServiceCommissionResponse.ResultItem> list = new ArrayList<>();
            // With no selection, every row in pay_trans is read.
            Cursor cursor = mSqLiteDatabaseReadable.query("pay_trans", null, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ServiceCommissionResponse.ResultItem beneficiaryEntity = new ServiceCommissionResponse.ResultItem();
                list.add(beneficiaryEntity);
            }
            cursor.close();
            return list;
        }
    }

    public int getIdByCustomer(String customer) {
        if (null == mSqLiteDatabaseReadable)
            mSqLiteDatabaseReadable = getDbReadSession();

        int sl_id = 0;
        // Only an exact customer matches; it returns 0 when no row matches.
        Cursor cursor = mSqLiteDatabaseReadable.query(true, "pay_trans",
                new String[]{"sl_id", "customer"},
                "customer = ?", new String[]{customer}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // distinct applies to the (sl_id, customer) pair, and only the first row's sl_id
                // is kept.
                sl_id = cursor.getInt(cursor.getColumnIndex("sl_id"));
            }
            cursor.close();
        }
        return sl_id;
    }

    private void insert(ServiceCommissionResponse.ResultItem resultItem) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
        ContentValues values = new ContentValues();
        mSqLiteDatabaseWritable.insert("pay_trans", null, values);
    }

    public void update(ServiceCommissionResponse.ResultItem resultItem) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
        ContentValues values = new ContentValues();
    }

    public void delete(ServiceCommissionResponse.ResultItem resultItem) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
    }

    private ServiceCommissionResponse.ResultItem getTaskEntityFromCursor(Cursor cursor) {
        ServiceCommissionResponse.ResultItem w = new ServiceCommissionResponse.ResultItem();
        return w;
    }

    /**
     * Each cached handle is closed and nulled independently, so the next call through any method
     * reopens what it needs.
     */
    public void close() {
        if (null != mSqLiteDatabaseWritable) {
            mSqLiteDatabaseWritable.close();
            mSqLiteDatabaseWritable = null;
        }
        if (null != mSqLiteDatabaseReadable) {
            mSqLiteDatabaseReadable.close();
            mSqLiteDatabaseReadable = null;
        }
    }
}
