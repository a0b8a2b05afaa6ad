/*
 * Process-wide singleton that reads and writes rows of the add_money table through
 * DbOpenHelperAddMoney and maps each row to a WalletServicesEntity with string fields. Writable
 * and readable SQLiteDatabase handles are opened lazily on first use and cached in fields that
 * every method shares. close() nulls them, so the next call reopens them. Lookup, update and
 * delete match on the customer column, while listing filters on myId. instance(Context) must run
 * before any query, because a singleton first created by instance() has no helper and keeps none.
 */
package com.app.ezeepay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.ezeepay.db.model.WalletServicesEntity;

import java.util.ArrayList;
import java.util.List;

public class DbManagerAddMoney {
    /**
     * Shared by both instance methods. Whichever runs first decides whether a helper exists.
     */
    private static DbManagerAddMoney mInstance;
    private DbOpenHelperAddMoney mDbOpenHelperAddMoney;

    /**
     * Package-visible cached handles, reused by every method until close() clears them.
     */
    SQLiteDatabase mSqLiteDatabaseWritable;
    SQLiteDatabase mSqLiteDatabaseReadable;

    private DbManagerAddMoney() {
    }

    private DbManagerAddMoney(Context context) {
        mDbOpenHelperAddMoney = new DbOpenHelperAddMoney(context);
    }

    /**
     * Returns the existing singleton. It creates a helper-less one only when none exists yet, so
     * it is meant for use after instance(Context).
     */
    public static DbManagerAddMoney instance() {
        synchronized (DbManagerAddMoney.class) {
            if (mInstance == null) {
                mInstance = new DbManagerAddMoney();
            }
        }
        return mInstance;
    }

    /**
     * The Context is used only when the singleton is first created. Later calls return the same
     * object and ignore ctx.
     */
    public static DbManagerAddMoney instance(Context ctx) {
        synchronized (DbManagerAddMoney.class) {
            if (mInstance == null) {
                mInstance = new DbManagerAddMoney(ctx);
            }
        }
        return mInstance;
    }

    private SQLiteDatabase getDbWriteSession() {
        return mDbOpenHelperAddMoney.getWritableDatabase();
    }

    private SQLiteDatabase getDbReadSession() {
        return mDbOpenHelperAddMoney.getReadableDatabase();
    }

    public void insertOrReplace(WalletServicesEntity entity) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
        // An upsert keyed by customer. If a row for "A" exists, update rewrites every row whose
        // customer is "A". Otherwise a new row is inserted.
        if (queryWidthId(entity.getCustomer()) == null) {
            insert(entity);
        } else {
            update(entity);
        }
    }

    public WalletServicesEntity queryWidthId(String customer) {
        if (null == mSqLiteDatabaseReadable)
            mSqLiteDatabaseReadable = getDbReadSession();
        WalletServicesEntity entity = null;
        // customer + "" turns null into the text "null", so a null customer matches only rows
        // whose customer is literally "null".
        Cursor cursor = mSqLiteDatabaseReadable.query("add_money", null, "customer = ?",
                new String[]{customer + ""}, null, null, null, null);
        // With several matching rows only the first is mapped. With no match the method returns
        // null.
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            entity = getTaskEntityFromCursor(cursor);
        }
        cursor.close();
        return entity;
    }

    public List<WalletServicesEntity> queryAllEntity(String myId) {
        if (null == mSqLiteDatabaseReadable)
            mSqLiteDatabaseReadable = getDbReadSession();
        List<WalletServicesEntity> list = new ArrayList<>();

        String queryAllData =  "SELECT * FROM add_money WHERE myId = ?";
        // Returns an empty list, never null, when no row has this myId.
        Cursor cursor = mSqLiteDatabaseReadable.rawQuery(queryAllData, new String[]{myId});

        // The cursor starts before the first row, so moveToNext visits each row exactly once.
        while (cursor.moveToNext()) {
            WalletServicesEntity walletServicesEntity = new WalletServicesEntity();

            walletServicesEntity.setCustomer(cursor.getString(cursor.getColumnIndex("customer")));
            walletServicesEntity.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
            walletServicesEntity.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
            walletServicesEntity.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            walletServicesEntity.setIsd(cursor.getString(cursor.getColumnIndex("isd")));
            walletServicesEntity.setmId(cursor.getString(cursor.getColumnIndex("myId")));

            list.add(walletServicesEntity);
        }
        cursor.close();
        return list;
    }

    public int getIdByCustomer(String customer) {
        if (null == mSqLiteDatabaseReadable)
            mSqLiteDatabaseReadable = getDbReadSession();

        int sl_id = 0;
        // Returns the sl_id of the first row for this exact customer, or 0 when none matches. A
        // stored sl_id of 0 therefore looks the same as no match.
        Cursor cursor = mSqLiteDatabaseReadable.query(true, "add_money",
                new String[]{"sl_id", "customer"},
                "customer = ?", new String[]{customer}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                sl_id = cursor.getInt(cursor.getColumnIndex("sl_id"));
            }
            cursor.close();
        }
        return sl_id;
    }

    private void insert(WalletServicesEntity entity) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
        // Writes the same six columns as update. sl_id is not set here.
        ContentValues values = new ContentValues();
        values.put("customer", entity.getCustomer());
        values.put("channel", entity.getChannel());
        values.put("amount", entity.getAmount());
        values.put("comment", entity.getComment());
        values.put("isd", entity.getIsd());
        values.put("myId", entity.getmId());
        mSqLiteDatabaseWritable.insert("add_money", null, values);
    }

    public void update(WalletServicesEntity entity) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
        ContentValues values = new ContentValues();
        values.put("customer", entity.getCustomer());
        values.put("channel", entity.getChannel());
        values.put("amount", entity.getAmount());
        values.put("comment", entity.getComment());
        values.put("isd", entity.getIsd());
        values.put("myId", entity.getmId());
        // customer is rewritten with the same value it is matched on, so update never moves a row
        // to another key.
        mSqLiteDatabaseWritable.update("add_money", values, "customer = ?", new String[]{entity.getCustomer() + ""});
    }

    public void delete(WalletServicesEntity entity) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
        // Removes every row whose customer equals the entity's customer, and does nothing if none
        // match.
        mSqLiteDatabaseWritable.delete("add_money", "customer = ?", new String[]{entity.getCustomer() + ""});
    }

    /**
     * Expects the cursor already positioned on a row. Each column is located by name, so column
     * order in the table does not matter.
     */
    private WalletServicesEntity getTaskEntityFromCursor(Cursor cursor) {
        WalletServicesEntity w = new WalletServicesEntity();
        w.setCustomer(cursor.getString(cursor.getColumnIndex("customer")));
        w.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
        w.setComment(cursor.getString(cursor.getColumnIndex("comment")));
        w.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
        w.setIsd(cursor.getString(cursor.getColumnIndex("isd")));
        w.setmId(cursor.getString(cursor.getColumnIndex("myId")));
        return w;
    }

    /**
     * Each handle is closed and nulled separately, so the next query or write reopens it through
     * the helper.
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
