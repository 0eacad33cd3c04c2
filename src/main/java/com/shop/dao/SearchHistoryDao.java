/*
 * Stores search keywords in the one-column table "search", whose primary key is the keyword
 * itself, so each keyword is kept once. saveKeyword adds one, loadKeywords lists them newest first
 * and clearKeywords empties the table.
 */
package com.shop.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.degexce.LogUtil;

import java.util.ArrayList;

public class SearchHistoryDao {
    public static final String TABLE_NAME = "search";
    public static final String COLUMN_NAME = "name";

    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            COLUMN_NAME + " TEXT PRIMARY KEY ); ";


    private DbHelper dbHelper;
    private SQLiteDatabase database;
    private Context mContext;

    public SearchHistoryDao(Context context) {
        this.mContext = context;
        dbHelper = DbHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    public long saveKeyword(String key) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME, key);
        // SQLiteDatabase.insert returns -1 instead of throwing when the keyword is already stored,
        // so a repeated search leaves the table unchanged and that -1 is logged and returned.
        long i = database.insert(TABLE_NAME, COLUMN_NAME, cv);
        LogUtil.log(TABLE_NAME, "insert:" + i);
        return i;
    }

    /**
     * Newest first (by rowid; a repeated keyword keeps its first place). An empty table yields an
     * empty list.
     */
    public ArrayList<String> loadKeywords() {
        ArrayList<String> historyList = new ArrayList<>();
        Cursor c = database.query(TABLE_NAME, null, null, null, null, null, "rowid desc");
        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i=0;i<c.getCount();i++) {
                historyList.add(c.getString(c.getColumnIndex(COLUMN_NAME)));
                c.moveToNext();
            }
            c.close();
        }
        c.close();
        return historyList;
    }

    public void clearKeywords() {
        // Deletes all rows; the count of removed rows is only logged.
        long i = database.delete(TABLE_NAME, null,null);
        LogUtil.log(TABLE_NAME, "delete:" + i);
    }
}
