/*
 * Opens the pay_trans database on first use and creates its table there. On a version increase it
 * drops the table and creates it again.
 */
package com.app.ezeepay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the recent pay-services payees: a single "pay_trans" table, shared by
 * DbManagerPayTrans and DbManagerCommission. Every column except the integer key is TEXT.
 */
public class DbOpenHelperPayTrans extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "com.app.ezeepay.pay_trans";
    public static final String TABLE_NAME_PAY_TRANS = "pay_trans";
    public static final String KEY_SL_ID = "sl_id";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_CUSTOMER = "customer";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_IMAGE = "image";

    /**
     * Because sl_id is the rowid alias, leaving it out on insert assigns the next id. Amount is
     * stored as TEXT, so SQL ordering compares strings: for example, "9" sorts after "10".
     */
    public static final String CREATE_PAY_TRANS_TABLE =
            "CREATE TABLE " + TABLE_NAME_PAY_TRANS + "("
                    + KEY_SL_ID + " INTEGER PRIMARY KEY," + KEY_CHANNEL + " TEXT," + KEY_CUSTOMER + " TEXT," +
                    KEY_AMOUNT + " TEXT," + KEY_COMMENT + " TEXT," + KEY_IMAGE + " TEXT" + " )";

    public DbOpenHelperPayTrans(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_PAY_TRANS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading loses every stored payee, because the table is dropped rather than altered.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PAY_TRANS);
        onCreate(sqLiteDatabase);
    }
}
