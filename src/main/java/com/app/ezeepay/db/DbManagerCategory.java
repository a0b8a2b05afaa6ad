/*
 * Process-wide singleton over the category_providers table, opened through DbOpenHelperCat. Each
 * row maps to a GetSubCategoryListResponse.ResultItem carrying only the sub-category id, stored in
 * the id column, and the name, stored in the category column. insertOrReplace walks a list and
 * upserts each item by id. getIdByCatName finds an id by substring match on the name. As in the
 * other managers, handles open lazily into shared fields until close(), and instance(Context) has
 * to come first so that a helper exists.
 */
package com.app.ezeepay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.ezeepay.model.GetSubCategoryListResponse;

import java.util.ArrayList;
import java.util.List;

public class DbManagerCategory {
    private static DbManagerCategory mInstance;
    private DbOpenHelperCat mDbOpenHelperCat;

    SQLiteDatabase mSqLiteDatabaseWritable;
    SQLiteDatabase mSqLiteDatabaseReadable;

    private DbManagerCategory() {
    }

    private DbManagerCategory(Context context) {
        mDbOpenHelperCat = new DbOpenHelperCat(context);
    }

    public static DbManagerCategory instance() {
        synchronized (DbManagerCategory.class) {
            if (mInstance == null) {
                mInstance = new DbManagerCategory();
            }
        }
        return mInstance;
    }

    /**
     * ctx matters only on the first call. Later calls return the same manager whatever context
     * they pass.
     */
    public static DbManagerCategory instance(Context ctx) {
        synchronized (DbManagerCategory.class) {
            if (mInstance == null) {
                mInstance = new DbManagerCategory(ctx);
            }
        }
        return mInstance;
    }

    private SQLiteDatabase getDbWriteSession() {
        return mDbOpenHelperCat.getWritableDatabase();
    }

    private SQLiteDatabase getDbReadSession() {
        return mDbOpenHelperCat.getReadableDatabase();
    }

    /**
     * An empty list writes nothing, though the writable handle is still opened first.
     */
    public void insertOrReplace(List<GetSubCategoryListResponse.ResultItem> list) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();

        // Each item costs one lookup plus one insert or update, run as separate statements. If a
        // later item fails, the earlier ones stay written.
        for (GetSubCategoryListResponse.ResultItem resultItem : list) {
            if (queryWidthId(resultItem.getSubCategoryId()) == null) {
                insert(resultItem);
            } else {
                update(resultItem);
            }
        }
    }

    public GetSubCategoryListResponse.ResultItem queryWidthId(int subCategoryId) {
        if (null == mSqLiteDatabaseReadable)
            mSqLiteDatabaseReadable = getDbReadSession();
        GetSubCategoryListResponse.ResultItem resultItem = null;
        // The int becomes a string argument, for example 12 becomes "12". The first matching row
        // is returned, or null if there is none.
        Cursor cursor = mSqLiteDatabaseReadable.query("category_providers", null, "id = ?",
                new String[]{subCategoryId + ""}, null, null, null, null);
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            resultItem = getTaskEntityFromCursor(cursor);
        }
        cursor.close();
        return resultItem;
    }

    public List<GetSubCategoryListResponse.ResultItem> queryAllEntity() {
        if (null == mSqLiteDatabaseReadable)
            mSqLiteDatabaseReadable = getDbReadSession();
        List<GetSubCategoryListResponse.ResultItem> list = new ArrayList<>();
        // Reads every row with no ORDER BY, so list order is whatever SQLite returns.
        Cursor cursor = mSqLiteDatabaseReadable.query("category_providers", null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            GetSubCategoryListResponse.ResultItem categoryEntity = new GetSubCategoryListResponse.ResultItem();
            categoryEntity.setCategoryName(cursor.getString(cursor.getColumnIndex("category")));
            categoryEntity.setSubCategoryId(cursor.getInt(cursor.getColumnIndex("id")));
            list.add(categoryEntity);
        }
        cursor.close();
        return list;
    }

    public int getIdByCatName(String catName) {
        if (null == mSqLiteDatabaseReadable)
            mSqLiteDatabaseReadable = getDbReadSession();

        int sl_id = 0;
        // The name is wrapped in % on both sides: "Bill" matches both "Electricity Bill" and
        // "Billing". SQLite LIKE ignores ASCII case by default, and any % or _ inside catName also
        // acts as a wildcard. The first row's id is returned, or 0 when nothing matches.
        Cursor cursor = mSqLiteDatabaseReadable.query(true, "category_providers",
                new String[]{"id", "category"},
                "category like ?", new String[]{"%" + catName + "%"}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                sl_id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            cursor.close();
        }
        return sl_id;
    }

    private void insert(GetSubCategoryListResponse.ResultItem resultItem) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
        // Only the id and name are stored. Any other ResultItem fields are not persisted.
        ContentValues values = new ContentValues();
        values.put("id", resultItem.getSubCategoryId());
        values.put("category", resultItem.getCategoryName());
        mSqLiteDatabaseWritable.insert("category_providers", null, values);
    }

    public void update(GetSubCategoryListResponse.ResultItem resultItem) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
        ContentValues values = new ContentValues();
        if (null != resultItem) {
            values.put("id", resultItem.getSubCategoryId());
            values.put("category", resultItem.getCategoryName());
        }
        // Matches on the item's own id and writes that id back, so the row keeps its key and only
        // the name can change.
        mSqLiteDatabaseWritable.update("category_providers", values, "id = ?", new String[]{resultItem.getSubCategoryId() + ""});
    }

    public void delete(GetSubCategoryListResponse.ResultItem resultItem) {
        if (null == mSqLiteDatabaseWritable)
            mSqLiteDatabaseWritable = getDbWriteSession();
        // Deletes every row carrying this id, and does nothing when none exists.
        mSqLiteDatabaseWritable.delete("category_providers", "id = ?", new String[]{resultItem.getSubCategoryId() + ""});
    }

    /**
     * Only the name and id are filled in. Other ResultItem fields keep their defaults.
     */
    private GetSubCategoryListResponse.ResultItem getTaskEntityFromCursor(Cursor cursor) {
        GetSubCategoryListResponse.ResultItem resultItem = new GetSubCategoryListResponse.ResultItem();
        resultItem.setCategoryName(cursor.getString(cursor.getColumnIndex("category")));
        resultItem.setSubCategoryId(cursor.getInt(cursor.getColumnIndex("id")));
        return resultItem;
    }

    /**
     * Nulling each handle after closing it makes the lazy checks reopen it on the next call.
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
