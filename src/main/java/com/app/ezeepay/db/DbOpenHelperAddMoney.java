/*
 * Defines the "add_money" table in its own SQLite database file, creates it the first time that
 * database is opened, and rebuilds it from scratch whenever the schema version changes.
 */
package com.app.ezeepay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelperAddMoney extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    Context context;
    private static final String DATABASE_NAME = "com.app.ezeepay.add_money";
    public static final String TABLE_NAME_ADD_MONEY = "add_money";
    public static final String KEY_SL_ID = "sl_id";
    public static final String KEY_CUSTOMER = "customer";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_ISD = "isd";
    public static final String KEY_MY_ID = "myId";


    /**
     * sl_id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out. Every other
     * column, amount included, is stored as TEXT.
     */
    public static final String CREATE_CAT_TABLE =
            "CREATE TABLE " + TABLE_NAME_ADD_MONEY + "("
                    + KEY_SL_ID + " INTEGER PRIMARY KEY," + KEY_CUSTOMER + " TEXT," + KEY_AMOUNT + " TEXT," +
                    KEY_CHANNEL + " TEXT," + KEY_COMMENT + " TEXT," + KEY_ISD + " TEXT," + KEY_MY_ID + " TEXT" + " )";


    public DbOpenHelperAddMoney(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(CREATE_CAT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every stored row is lost on any version change. With
        // DATABASE_VERSION set to 1, this runs only after that constant is raised.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ADD_MONEY);
        // Create tables again

        onCreate(sqLiteDatabase);
    }


}
