/*
 * Reads provinces, cities and districts from the province, city and district tables and maps each
 * row to a Region with code, name and pcode. Each method opens the database through
 * CityDatabaseHelper and runs one query on it. The list queries select child rows by pcode, which
 * is how the menu view walks from province to city to district. The find methods look up one row
 * by its code. On errors the list methods differ: queryCities and queryProvinces return null,
 * while queryDistricts returns the rows it has read.
 */
package com.ui.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * 地址查询类
 */
public class RegionDao {
    private Context context;
    private SQLiteDatabase database;
    private CityDatabaseHelper helper;

    /**
     * 构造函数
     * @param context 运行环境
     */
    public RegionDao(Context context) {
        this.context = context;
        // Nothing is opened here. Each query method opens the database itself.
        helper = new CityDatabaseHelper(context);
    }

    /**
     *
     * @param parentCode 父级地址编号
     * 根据父级地址编号获取城市信息
     * @return 地址集合
     */
    public ArrayList<Region> queryCities(String parentCode) {
        // If opening fails, database is null, rawQuery throws inside the try, and the method
        // returns null.
        helper.openDatabase();
        database = helper.getDatabase();
        ArrayList<Region> regions = new ArrayList<>();
        try {
            // The code is bound as a selection argument, so it is passed as a value rather than
            // spliced into the SQL text.
            String sql = "select * from city where pcode=?";
            Cursor cursor = database.rawQuery(sql, new String[]{parentCode});
            /*
             数据读取过程
             */
            cursor.moveToFirst();
            // The loop adds every row except the last and stops when the cursor reaches it. The
            // last row is added after the loop. For example, with three rows, rows 0 and 1 are
            // added in the loop and row 2 after it. With one row the loop is skipped. With no
            // rows, isLast is false, the first read throws, and the catch returns null.
            while (!cursor.isLast()) {
                // Columns are looked up by name, so the table must have code, pcode and name
                // columns.
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String pcode = cursor.getString(cursor.getColumnIndex("pcode"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                Region region = new Region();
                region.setName(name);
                region.setCode(code);
                region.setPcode(pcode);
                regions.add(region);
                cursor.moveToNext();
            }

            //读取最后一个元素
            String code = cursor.getString(cursor.getColumnIndex("code"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String pcode = cursor.getString(cursor.getColumnIndex("pcode"));
            Region region = new Region();
            region.setName(name);
            region.setCode(code);
            region.setPcode(pcode);
            regions.add(region);
        } catch (Exception e) {
            // Callers get null rather than an empty list on any failure, including a parent code
            // that matches no row.
            return null;
        }
        helper.closeDatabase();
        database.close();
        return regions;
    }

    /**
     * 获取全部省份信息
     * @return 地址集合
     */
    public ArrayList<Region> queryProvinces() {
        helper.openDatabase();
        database = helper.getDatabase();
        ArrayList<Region> regions = new ArrayList<>();
        try {
            // There is no filter, so every province row is returned, in whatever order SQLite
            // yields them.
            String sql = "select * from province";
            Cursor cursor = database.rawQuery(sql, null);
           /*
             数据读取过程
             */
            cursor.moveToFirst();
            // The last row is handled the same way as in queryCities, so an empty table ends in
            // the catch and returns null.
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String pcode = cursor.getString(cursor.getColumnIndex("pcode"));
                Region region = new Region();
                region.setName(name);
                region.setCode(code);
                region.setPcode(pcode);
                regions.add(region);

                cursor.moveToNext();
            }
            //读取最后一个元素
            String code = cursor.getString(cursor.getColumnIndex("code"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String pcode = cursor.getString(cursor.getColumnIndex("pcode"));
            Region region = new Region();
            region.setName(name);
            region.setCode(code);
            region.setPcode(pcode);
            regions.add(region);
        } catch (Exception e) {
            return null ;
        }
        helper.closeDatabase();
        database.close();
        return regions;
    }

    /**
     * 根据市级编码获取地区信息
     * @return 地址集合
     */
    public ArrayList<Region> queryDistricts(String parentCode) {
        helper.openDatabase();
        database = helper.getDatabase();
        ArrayList<Region> regions = new ArrayList<>();
        try {
            String sql = "select * from district where pcode=?";
            Cursor cursor = database.rawQuery(sql, new String[]{parentCode});
            /*
             数据读取过程
             */
            if (cursor.moveToFirst()) {
                while (!cursor.isLast()) {
                    String code = cursor.getString(cursor.getColumnIndex("code"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String pcode = cursor.getString(cursor.getColumnIndex("pcode"));
                    Region region = new Region();
                    region.setName(name);
                    region.setCode(code);
                    region.setPcode(pcode);
                    regions.add(region);
                    cursor.moveToNext();
                }
                //读取最后一个元素
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String pcode = cursor.getString(cursor.getColumnIndex("pcode"));
                Region region = new Region();
                region.setName(name);
                region.setCode(code);
                region.setPcode(pcode);
                regions.add(region);
            }
        } catch (Exception e) {
            // An exception during reading is only logged, and the rows read before it are
            // returned.
            Log.i("wer", e.toString());
        }
        helper.closeDatabase();
        database.close();
        return regions;
    }

    /**
     *  根据城市编码查找城市
     * @param code 城市编码
     * @return 地址
     */
    public Region findCityByCode(String code){
        helper.openDatabase();
        database = helper.getDatabase();
        // When no row matches, the returned Region is still non-null, but its fields are left
        // unset.
        Region region = new Region();
        try {
            String sql = "select * from city where code=?";
            Cursor cursor = database.rawQuery(sql, new String[]{code});
            // Only the first matching row is used.
            if (cursor.moveToFirst()) {
                String codes = cursor.getString(cursor.getColumnIndex("code"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String pcode = cursor.getString(cursor.getColumnIndex("pcode"));
                region.setName(name);
                region.setCode(codes);
                region.setPcode(pcode);
            }
        } catch (Exception e) {
            Log.i("wer", e.toString());
        }
        helper.closeDatabase();
        database.close();
        return region;
    }

    /**
     *  根据省份编码查找省份
     * @param code 省份编码
     * @return 地址
     */
    public Region findProvinceByCode(String code){
        helper.openDatabase();
        database = helper.getDatabase();
        Region region = new Region();
        try {
            // Same lookup as findCityByCode, run against the province table.
            String sql = "select * from province where code=?";
            Cursor cursor = database.rawQuery(sql, new String[]{code});
            if (cursor.moveToFirst()) {
                String codes = cursor.getString(cursor.getColumnIndex("code"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String pcode = cursor.getString(cursor.getColumnIndex("pcode"));
                region.setName(name);
                region.setCode(codes);
                region.setPcode(pcode);
            }
        } catch (Exception e) {
            Log.i("wer", e.toString());
        }
        helper.closeDatabase();
        database.close();
        return region;
    }

    /**
     *  根据地区编码查找地区
     * @param code 地区编码
     * @return 地址
     */
    public Region findDistrictByCode(String code){
        helper.openDatabase();
        database = helper.getDatabase();
        Region region = new Region();
        try {
            // Same lookup as findCityByCode, run against the district table.
            String sql = "select * from district where code=?";
            Cursor cursor = database.rawQuery(sql, new String[]{code});
            if (cursor.moveToFirst()) {
                String codes = cursor.getString(cursor.getColumnIndex("code"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String pcode = cursor.getString(cursor.getColumnIndex("pcode"));
                region.setName(name);
                region.setCode(codes);
                region.setPcode(pcode);
            }
        } catch (Exception e) {
            Log.i("wer", e.toString());
        }
        helper.closeDatabase();
        database.close();
        return region;
    }
}
