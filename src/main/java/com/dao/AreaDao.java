/*
 * Keeps a local copy of area rows in the area table of the shared database. saveAll replaces the
 * whole table in one transaction: it deletes every row, then inserts each ContentValues as given.
 * An exception before setTransactionSuccessful rolls the delete back, leaving the old rows.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.shop.dao.DbHelper;

import java.util.List;

/**
 * 开通地区的本地副本（由 AreaConverter 转成 ContentValues，键与列名一致）.
 */
public class AreaDao {
    public static final String TABLE_NAME = "area";
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            "_id INTEGER PRIMARY KEY, name TEXT, parent_id INTEGER, sort INTEGER)";

    private SQLiteDatabase database;

    public AreaDao(Context context) {
        database = DbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * 整表替换，在一个事务里完成.
     */
    public void saveAll(List<ContentValues> list) {
        database.beginTransaction();
        try {
            database.delete(TABLE_NAME, null, null);
            // A null list still commits, so the table ends up empty.
            if (list != null) {
                for (ContentValues cv : list) {
                    database.insert(TABLE_NAME, null, cv);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
