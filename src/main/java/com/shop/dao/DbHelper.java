/*
 * Opens the shared local database and creates every table the DAOs use from their CREATE_SQL
 * constants. One instance, built on the application context, serves all callers, and the DAOs take
 * its writable database. On any version change every listed table is dropped and recreated, so all
 * local rows are discarded.
 */
package com.shop.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dao.AreaDao;
import com.dao.CouponDao;

/**
 * 本地数据库：购物车、分类、搜索历史、优惠券、地区.
 */
public class DbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "shop.db";
    public static final int DB_VERSION = 1;

    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton holds no reference to a caller's
            // activity.
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CartStore.CREATE_SQL);
        db.execSQL(CategoryDao.CREATE_SQL);
        db.execSQL(SearchHistoryDao.CREATE_SQL);
        db.execSQL(CouponDao.CREATE_SQL);
        db.execSQL(CouponDao.CREATE_TOTAL_SQL);
        db.execSQL(AreaDao.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This list must name every table onCreate creates, otherwise an upgrade leaves an old
        // table behind and its CREATE TABLE fails.
        String[] tables = {CartStore.TABLE_NAME, CategoryDao.TABLE_NAME, SearchHistoryDao.TABLE_NAME,
                CouponDao.TABLE_NAME, CouponDao.TOTAL_TABLE_NAME, AreaDao.TABLE_NAME};
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
