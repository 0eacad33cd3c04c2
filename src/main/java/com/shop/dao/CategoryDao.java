/*
 * Caches a category list in the SQLite table "category" and reads it back as M_categroy objects.
 * replaceAll wipes the table and inserts the given rows, so the table holds only the last list
 * written. The finders query by id, by parent id or by the recommend flag, sort by the sort column
 * ascending, and map each row through cursorToCategory.
 */
package com.shop.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.cyladex.lija.model.M_categroy;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao {
    public static final String TABLE_NAME = "category";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PIC = "pic";
    public static final String COLUMN_PARENT_ID = "parent_id";
    public static final String COLUMN_MODEL_ID = "model_id";
    public static final String COLUMN_RECOMMEND = "recommend";
    public static final String COLUMN_SORT = "sort";
    public static final String COLUMN_VISIBILITY = "visibility";
    /**
     * _id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so rows keep the ids given in their
     * ContentValues; a duplicate id in one list makes that insert return -1 and the earlier row
     * stays.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY , " +
            COLUMN_NAME + " TEXT, " +
            COLUMN_PARENT_ID + " INTEGER, " +
            COLUMN_MODEL_ID + " INTEGER, " +
            COLUMN_RECOMMEND + " INTEGER, " +
            COLUMN_SORT + " INTEGER, " +
            COLUMN_VISIBILITY + " INTEGER, " +
            COLUMN_PIC + " TEXT)";


    private DbHelper dbHelper;
    private SQLiteDatabase database;
    private Context mContext;

    public CategoryDao(Context context) {
        this.mContext = context;
        dbHelper = DbHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Each ContentValues must use the column names above; an empty list leaves the table empty.
     */
    public void replaceAll(List<ContentValues> list) {
        database.delete(TABLE_NAME, null, null);
        for (ContentValues cv : list) {
            database.insert(TABLE_NAME, COLUMN_NAME, cv);
        }
    }

    public M_categroy findById(String id) {
        String whereClause = COLUMN_ID + " = ?  ";
        String[] whereArgs = {"" + id};
        Cursor c = database.query(TABLE_NAME, null, whereClause, whereArgs, null, null, "sort asc");
        M_categroy category = null;
        // Returns null when no row has that id.
        if (c.moveToFirst()) {
            category = cursorToCategory(c);
        }
        c.close();
        return category;
    }

    public List<M_categroy> findByParentId(int pid) {
        List<M_categroy> categoryList = new ArrayList<>();
        String whereClause = COLUMN_PARENT_ID + " = ?  ";
        String[] whereArgs = {"" + pid};
        Cursor c = database.query(TABLE_NAME, null, whereClause, whereArgs, null, null, "sort asc");
        // Returns an empty list when no row has that parent id.
        while (c.moveToNext()) {
            M_categroy category = cursorToCategory(c);
            categoryList.add(category);
        }
        c.close();
        return categoryList;
    }

    public List<M_categroy> findRecommended() {
        List<M_categroy> categoryList = new ArrayList<>();
        // The recommend flag is written into the SQL as a literal, so only rows storing exactly 1
        // match.
        String whereClause = COLUMN_RECOMMEND + " = 1  ";
        Cursor c = database.query(TABLE_NAME, null, whereClause, null, null, null, "sort asc");
        while (c.moveToNext()) {
            M_categroy category = cursorToCategory(c);
            categoryList.add(category);
        }
        c.close();
        return categoryList;
    }

    private M_categroy cursorToCategory(Cursor c) {
        // Only id, parent id, pic and name are copied; model_id, recommend, sort and visibility
        // are used only inside queries.
        M_categroy category = new M_categroy();
        category.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
        category.setParent_id(c.getInt(c.getColumnIndex(COLUMN_PARENT_ID)));
        category.setImgUrl(c.getString(c.getColumnIndex(COLUMN_PIC)));
        category.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
        return category;
    }
}
