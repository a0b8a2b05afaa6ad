/*
 * SQLite helper for a one-table database. onCreate builds the table the first time the database is
 * opened, and onUpgrade discards the table and rebuilds it.
 */
package com.app.ezeepay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the sub-category cache: a single "category_providers" table keyed by the server's
 * sub-category id.
 */
public class DbOpenHelperCat extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "com.app.ezeepay.category";
    public static final String TABLE_NAME_CATEGORY = "category_providers";
    public static final String KEY_ID = "id";
    public static final String KEY_CATEGORY = "category";

    /**
     * With INTEGER PRIMARY KEY, id becomes the rowid alias, so each id appears once. The category
     * column holds free text.
     */
    public static final String CREATE_CAT_TABLE =
            "CREATE TABLE " + TABLE_NAME_CATEGORY + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CATEGORY + " TEXT" + " )";

    public DbOpenHelperCat(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_CAT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION therefore wipes every cached row, because nothing is migrated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CATEGORY);
        onCreate(sqLiteDatabase);
    }
}
