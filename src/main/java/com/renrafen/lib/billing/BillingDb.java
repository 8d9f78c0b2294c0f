/*
 * Keeps two yes/no tables in a local SQLite database, one keyed by SKU id and one by function
 * type. Each public setter and getter passes its table name to the shared put and get helpers.
 * Each row holds a name and a 0/1 value. A put replaces any row with the same name, and a get
 * reads false for a name never stored.
 */
package com.renrafen.lib.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存商品是否购买和功能是否支持
 */
public class BillingDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "billing.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_SKU = "sku";
    private static final String TABLE_FUNCTION = "billing_function";

    public BillingDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so there is at most one row per SKU; put relies on that key to
        // replace a row rather than add a second one.
        db.execSQL("CREATE TABLE " + TABLE_SKU + " (name TEXT PRIMARY KEY, value INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_FUNCTION + " (name TEXT PRIMARY KEY, value INTEGER NOT NULL)");
    }

    /**
     * Only version 1 exists, so there is nothing to migrate; if DB_VERSION is raised while this
     * stays empty, the old tables are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setSkuBought(String skuId, boolean isBought) {
        put(TABLE_SKU, skuId, isBought);
    }

    public boolean isSkuBought(String skuId) {
        return get(TABLE_SKU, skuId);
    }

    public void setFunctionSupport(String functionType, boolean isSupport) {
        put(TABLE_FUNCTION, functionType, isSupport);
    }

    public boolean isFunctionSpport(String functionType) {
        return get(TABLE_FUNCTION, functionType);
    }

    private void put(String table, String name, boolean value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value ? 1 : 0);
        // CONFLICT_REPLACE removes the row with the same name and inserts the new one, so setting
        // an id true and then false leaves a single row with value 0.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private boolean get(String table, String name) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"value"}, "name = ?",
                new String[]{name}, null, null, null);
        try {
            // With no row, moveToFirst is false, so an unknown name reads as not bought or not
            // supported; the finally closes the cursor on both paths.
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }
}
