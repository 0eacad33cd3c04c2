/*
 * Stores the user's coupons and, in a second table, a cart total per coupon type, then joins the
 * two to list the coupons the current cart can use. Callers refresh the two tables independently:
 * clearCoupons then saveCoupons for the coupon list, clearTotals then putTotal per type.
 * getAvailableCoupons reads whatever both tables hold at that moment. One instance, made on the
 * first getInstance, holds the shared DbHelper's writable database.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.landerix.BeanCoupon;

import com.shop.dao.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户可用优惠券，以及购物车按优惠券类型（"0" 为全部商品）汇总的金额.
 */
public class CouponDao {
    public static final String TABLE_NAME = "coupon";
    public static final String TOTAL_TABLE_NAME = "coupon_total";

    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            "id TEXT, type TEXT, money REAL, full REAL, title TEXT, lname TEXT, " +
            "employ INTEGER, starttime INTEGER, endtime INTEGER)";
    /**
     * type is the primary key, so the table holds one total per coupon type.
     */
    public static final String CREATE_TOTAL_SQL = "CREATE TABLE " + TOTAL_TABLE_NAME + "(" +
            "type TEXT PRIMARY KEY, total REAL)";

    private static CouponDao instance;
    private SQLiteDatabase database;

    private CouponDao(Context context) {
        database = DbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * synchronized so concurrent first calls share one instance; only the first caller's context
     * is used, later ones are ignored.
     */
    public static synchronized CouponDao getInstance(Context context) {
        if (instance == null) {
            instance = new CouponDao(context);
        }
        return instance;
    }

    public void clearCoupons() {
        database.delete(TABLE_NAME, null, null);
    }

    public void saveCoupons(List<BeanCoupon> list) {
        // Rows are appended; the coupon table has no key, so saving the same list twice keeps both
        // copies unless clearCoupons runs in between.
        for (BeanCoupon item : list) {
            ContentValues cv = new ContentValues();
            cv.put("id", item.getId());
            cv.put("type", item.getType());
            // A null money is stored as 0; every other field is put as given.
            cv.put("money", item.getMoney() == null ? 0 : item.getMoney());
            cv.put("full", item.getFull());
            cv.put("title", item.getTitle());
            cv.put("lname", item.getLname());
            cv.put("employ", item.getEmploy());
            cv.put("starttime", item.getStarttime());
            cv.put("endtime", item.getEndtime());
            database.insert(TABLE_NAME, null, cv);
        }
    }

    public void clearTotals() {
        database.delete(TOTAL_TABLE_NAME, null, null);
    }

    public void putTotal(String type, double total) {
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("total", total);
        // replace overwrites by primary key, so calling putTotal twice for one type keeps only the
        // last value.
        database.replace(TOTAL_TABLE_NAME, null, cv);
    }

    /**
     * 类型在购物车中有商品且该类商品合计达到使用门槛的券，面额大的在前.
     */
    public List<BeanCoupon> getAvailableCoupons() {
        List<BeanCoupon> list = new ArrayList<>();
        // Only coupons whose type has a total row are returned, and that total must be positive
        // and at least the coupon's full threshold. Example: full 100 matches a total of 120 but
        // not 80; full 0 matches any positive total.
        Cursor c = database.rawQuery("SELECT c.* FROM " + TABLE_NAME + " c JOIN " + TOTAL_TABLE_NAME +
                " t ON c.type = t.type WHERE t.total > 0 AND t.total >= c.full ORDER BY c.money DESC", null);
        while (c.moveToNext()) {
            BeanCoupon item = new BeanCoupon();
            // Columns are found by name, so these strings must match the names in CREATE_SQL.
            item.setId(c.getString(c.getColumnIndex("id")));
            item.setType(c.getString(c.getColumnIndex("type")));
            item.setMoney(c.getDouble(c.getColumnIndex("money")));
            item.setFull(c.getDouble(c.getColumnIndex("full")));
            item.setTitle(c.getString(c.getColumnIndex("title")));
            item.setLname(c.getString(c.getColumnIndex("lname")));
            item.setEmploy(c.getInt(c.getColumnIndex("employ")));
            item.setStarttime(c.getLong(c.getColumnIndex("starttime")));
            item.setEndtime(c.getLong(c.getColumnIndex("endtime")));
            list.add(item);
        }
        c.close();
        return list;
    }
}
