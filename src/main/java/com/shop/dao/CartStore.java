/*
 * Keeps a shopping cart in the SQLite table "goodscart", one row per goods and spec pair, with
 * every row tagged with the current uid so that several users can share the table. Each public
 * read or write filters on that uid and returns early when it is empty. Most writes that change
 * rows end by calling reload, which re-reads the user's rows, recomputes the unit count, the
 * selected count and the selected total, and pushes them to the registered CartChangeListeners.
 * init builds the shared instance once; later calls only refresh its uid, so it must be called
 * again after the logged-in user changes.
 */
package com.shop.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.landerix.BeanCartGoods;
import cn.landerix.BeanGoods;

import cn.norrilor.cart.GoodsSpecHelper;
import com.app.MyApplication;
import com.app.degexce.LogUtil;
import com.tools.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartStore {
    /**
     * Static, so every instance shares it; queryGoods resets it to 0 and then adds the goods count
     * of every row of the user, selected or not.
     */
    public static int cartTotalCount = 0;
    public static final String TABLE_NAME = "goodscart";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_GID = "gid";
    public static final String COLUMN_INVENTORY = "Inventory";
    public static final String COLUMN_GOODS_AREA = "goods_area";
    public static final String COLUMN_GOODS_ID = "goodsid";
    public static final String COLUMN_GOODS_STORE = "goodsStore";
    public static final String COLUMN_GOODS_NAME = "goodsName";
    public static final String COLUMN_GOODS_IMG = "goodsImg";
    public static final String COLUMN_GOODS_PRICE = "goodsPrice";
    public static final String COLUMN_VIP_PRICE = "vipPrice";
    public static final String COLUMN_PARAMS_KEY = "goodsparams_key";
    public static final String COLUMN_PARAMS_VALUE = "goodsparams_value";
    public static final String COLUMN_GOODS_COUNT = "goodsCount";
    public static final String COLUMN_GOODS_PARENT_ID = "goodsParentId";
    public static final String COLUMN_GOODS_PARENT_NAME = "goodsParentName";
    public static final String COLUMN_GOODS_IS_CHECK = "goodsIsCheck";

    /**
     * Only _id is a key, so the schema itself allows two rows with the same uid, goodsid and gid;
     * addIfAbsent checks for a match before calling insertGoods. The selected flag is stored as
     * INTEGER 1 or 0.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_UID + " INTEGER, " +
            COLUMN_GOODS_ID + " INTEGER, " +
            COLUMN_GID + " INTEGER, " +
            COLUMN_INVENTORY + " INTEGER, " +
            COLUMN_GOODS_PARENT_ID + " INTEGER, " +
            COLUMN_GOODS_AREA + " TEXT, " +
            COLUMN_GOODS_PARENT_NAME + " TEXT, " +
            COLUMN_GOODS_STORE + " TEXT, " +
            COLUMN_GOODS_NAME + " TEXT, " +
            COLUMN_GOODS_IMG + " TEXT, " +
            COLUMN_GOODS_PRICE + " TEXT, " +
            COLUMN_VIP_PRICE + " TEXT, " +
            COLUMN_PARAMS_KEY + " TEXT, " +
            COLUMN_PARAMS_VALUE + " TEXT, " +
            COLUMN_GOODS_IS_CHECK + " INTEGER, " +
            COLUMN_GOODS_COUNT + " INTEGER)";

    private DbHelper dbHelper;
    private SQLiteDatabase database;
    private Context mContext;
    public String uid;
    /**
     * Unrounded sum of price times count over selected rows only, rebuilt by each queryGoods;
     * listeners get it rounded to two places.
     */
    public double totalPrice = 0;
    /**
     * Number of units in selected rows, which differs from cartTotalCount when some rows are
     * unselected.
     */
    public int goodsCount = 0;
    public static CartStore instance;
    private List<CartChangeListener> listeners = new ArrayList<>();

    public CartStore(Context context) {
        this.mContext = context;
        this.uid = MyApplication.getUid();
        dbHelper = DbHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The first call builds the instance on the application context rather than on the caller's
     * context; later calls only re-read the uid.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CartStore(context.getApplicationContext());
        } else {
            instance.uid = MyApplication.getUid();
        }
    }

    private long insertGoods(BeanGoods goods, int count) {
        // Returns 0 without writing when no user is set; SQLiteDatabase.insert itself returns the
        // new row id, or -1 on failure.
        if (TextUtils.isEmpty(uid)) return 0;
        int gid = 0;
        try {
            // The parsed value becomes the row's gid, and addIfAbsent parses the same way, so its
            // lookup matches what is stored here.
            gid = Integer.valueOf(goods.getGid());
        } catch (NumberFormatException ex) {
        }

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_UID, uid);
        cv.put(COLUMN_GOODS_ID, goods.getId());
        cv.put(COLUMN_GID, gid);
        cv.put(COLUMN_INVENTORY, goods.getInventory());
        cv.put(COLUMN_GOODS_AREA, goods.getArea());
        cv.put(COLUMN_GOODS_NAME, goods.getGoodsname());
        cv.put(COLUMN_GOODS_IMG, goods.getCover());
        cv.put(COLUMN_GOODS_PRICE, GoodsSpecHelper.roundedSalePrice(goods));
        cv.put(COLUMN_VIP_PRICE, goods.getVipprice());
        cv.put(COLUMN_GOODS_STORE, goods.getType());
        cv.put(COLUMN_PARAMS_KEY, goods.getSpecificationsname());
        cv.put(COLUMN_PARAMS_VALUE, goods.getSpecifications());
        cv.put(COLUMN_GOODS_COUNT, count);
        // New rows start selected, so they count toward goodsCount and totalPrice at once.
        cv.put(COLUMN_GOODS_IS_CHECK,1);
        long insC = database.insert(TABLE_NAME, COLUMN_GOODS_ID, cv);
        LogUtil.log(TABLE_NAME, ":加入购物车" + goods.getId()+   "---insC:" + insC);

        // Only a positive row id shows the success toast and triggers reload and the listener
        // callbacks.
        if (insC > 0) {
            ToastUtil.show("加入购物车成功");
            reload();
        }
        return insC;
    }

    public int updateCount(String gid, String goodsId, int count) {
        if (TextUtils.isEmpty(uid)) return 0;
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_GOODS_COUNT, count);
        String whereClause = COLUMN_UID + " = ? and " + COLUMN_GID + " = ? and " + COLUMN_GOODS_ID + " = ?";
        String[] whereArgs = {uid, String.valueOf(gid), String.valueOf(goodsId)};
        // update returns the number of rows changed; reload runs only when at least one row
        // matched, so listeners hear nothing for a no-op.
        int inc = database.update(TABLE_NAME, cv, whereClause, whereArgs);
        if(inc>0) {
            reload();
        }
        return inc;
    }

    public void removeGoods(String gid, String goodsId) {
        if (TextUtils.isEmpty(uid)) return;
        String whereClause = COLUMN_UID + " = ? and " + COLUMN_GID + " = ? and " + COLUMN_GOODS_ID + " = ?";
        String[] whereArgs = {uid, String.valueOf(gid), String.valueOf(goodsId)};
        LogUtil.log(TABLE_NAME, whereClause);
        // Only a delete that removed rows shows the toast; reload runs first so listeners already
        // have the new totals.
        int i = database.delete(TABLE_NAME, whereClause, whereArgs);
        if (i > 0) {
            reload();
            ToastUtil.show("删除成功");
        }
    }

    public void clearCart() {
        if (TextUtils.isEmpty(uid)) return;
        String whereClause = COLUMN_UID + " = ?";
        // Deletes every row of the current user only; other users' rows stay in the table.
        int i = database.delete(TABLE_NAME, whereClause, new String[]{uid});
        if (i > 0) {
            reload();
        }
    }

    public void deleteChecked(boolean isChecked) {
        if (TextUtils.isEmpty(uid)) return;
        // isChecked true removes the selected rows and false removes the unselected ones; the flag
        // goes into the SQL as a literal 1 or 0 while the uid is bound.
        String whereClause = COLUMN_UID + " = ? and " + COLUMN_GOODS_IS_CHECK +
                " = " + (isChecked ? 1 : 0);
        int i = database.delete(TABLE_NAME, whereClause, new String[]{uid});
        if (i > 0) {
            reload();
        }
    }

    public void addToCart(Context context, final BeanGoods goods, final int count) {
        if (TextUtils.isEmpty(uid)) return;
        String whereClause = COLUMN_UID + " = ?";
        Cursor c = database.query(TABLE_NAME, null, whereClause, new String[]{uid}, null, null, null);
        int existCount = c.getCount();
        // An empty cart takes the city of the first goods added
        if (existCount == 0) {
            MyApplication.setShoppingCarCity(goods.getArea());
        }
        c.close();
        // When the cart city and the receiving city differ, nothing is changed unless the user
        // confirms in the dialog; cancelling only closes it.
        if (MyApplication.isSameCity()) {
            addIfAbsent(goods, count);
        } else {
            showClearConfirm(context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Order matters: the cart is emptied before the new city is stored, and
                    // addIfAbsent then runs on an empty cart, so the goods is always inserted.
                    clearCart();
                    MyApplication.setShoppingCarCity(goods.getArea());
                    addIfAbsent(goods, count);
                    dialog.cancel();
                }
            });
        }
    }

    private void addIfAbsent(BeanGoods goods, int count) {
        int gid = 0;
        try {
            // Matched as insertGoods stores it: a null or non-numeric gid is 0.
            gid = Integer.valueOf(goods.getGid());
        } catch (NumberFormatException ex) {
        }
        String whereClause = COLUMN_UID + " = ? and " + COLUMN_GOODS_ID + " = ? and " + COLUMN_GID + " = ?";
        String[] whereArgs = {String.valueOf(uid), String.valueOf(goods.getId()), String.valueOf(gid)};
        Cursor c = database.query(TABLE_NAME, null, whereClause, whereArgs, null, null, null);
        int existCount = c.getCount();
        // One matching row means the goods is already in the cart, so only a toast is shown and
        // its stored count is left unchanged; zero matches inserts.
        if (existCount == 1) {
            ToastUtil.show("已加入购物车");
        } else {
            insertGoods(goods, count);
        }
        c.close();
    }


    public void setAllChecked(boolean isChecked) {
        if (TextUtils.isEmpty(uid)) return;
        String whereClause = COLUMN_UID + " = ?";
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_GOODS_IS_CHECK, isChecked ? 1 : 0);
        database.update(TABLE_NAME, cv, whereClause, new String[]{uid});
        // reload runs even when no row changed, so each call pushes totals to listeners.
        reload();
    }

    public void setChecked(String goodsId, String gid, boolean isChecked) {
        if (TextUtils.isEmpty(uid)) return;
        String whereClause = COLUMN_UID + " = ? and " + COLUMN_GOODS_ID + " = ? and " + COLUMN_GID + " = ?";
        String[] whereArgs = {uid, String.valueOf(goodsId), String.valueOf(gid)};
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_GOODS_IS_CHECK, isChecked ? 1 : 0);
        database.update(TABLE_NAME, cv, whereClause, whereArgs);
        reload();
    }

    public List<BeanCartGoods> reload() {
        // Returns selected rows only and always notifies listeners.
        return queryGoods(false, true);
    }

    public List<BeanCartGoods> getGoods(boolean containsUnselected) {
        return queryGoods(containsUnselected, true);
    }

    public List<BeanCartGoods> queryGoods(boolean containsUnselected, boolean notify) {
        // All three totals are reset first, so each call rebuilds them from the table rather than
        // adding to old values.
        goodsCount = 0;
        cartTotalCount = 0;
        this.totalPrice = 0;
        List<BeanCartGoods> list = new ArrayList<>();
        if (!TextUtils.isEmpty(uid)) {
            String whereClause = COLUMN_UID + " = ?";

            Cursor c = database.query(TABLE_NAME, null, whereClause, new String[]{uid}, null, null, null);

            if (c != null) {
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        BeanCartGoods goods = cursorToGoods(c);
                        // Example: a selected row priced 0.1 with count 3 and an unselected row
                        // with count 2 give cartTotalCount 5, goodsCount 3, totalPrice
                        // 0.30000000000000004.
                        cartTotalCount += goods.getGoodsCount();
                        if (goods.isSelect()) {
                            goodsCount += goods.getGoodsCount();
                            double price = GoodsSpecHelper.roundedSalePrice(goods);
                            this.totalPrice += (price * goods.getGoodsCount());
                        }
                        // With containsUnselected false, only selected rows are returned, but the
                        // totals above are computed the same way either way.
                        if (containsUnselected) {
                            list.add(goods);
                        } else if (goods.isSelect()) {
                            list.add(goods);
                        }
                    }
                }
                c.close();
            }
        }
        // Listeners are told the totals even when no user is logged in
        if (notify && listeners.size() > 0) {
            BigDecimal b = new BigDecimal(totalPrice);
            // Rounds half up to two decimals before notifying, so the 0.30000000000000004 above
            // reaches listeners as 0.3.
            double value = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Listeners are called in the order they were added.
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onCartChanged(cartTotalCount, goodsCount, value);
            }
        }
        return list;
    }

    private BeanCartGoods cursorToGoods(Cursor c) {
        BeanCartGoods goods = new BeanCartGoods();
        goods.setId(c.getInt(c.getColumnIndex(COLUMN_GOODS_ID))+"");
        goods.setGid(c.getInt(c.getColumnIndex(COLUMN_GID))+"");
        goods.setInventory(c.getInt(c.getColumnIndex(COLUMN_INVENTORY)));
        goods.setArea(c.getString(c.getColumnIndex(COLUMN_GOODS_AREA)));
        goods.setGoodsname(c.getString(c.getColumnIndex(COLUMN_GOODS_NAME)));
        goods.setSpecificationsname(c.getString(c.getColumnIndex(COLUMN_PARAMS_KEY)));
        goods.setSpecifications(c.getString(c.getColumnIndex(COLUMN_PARAMS_VALUE)));
        goods.setCover(c.getString(c.getColumnIndex(COLUMN_GOODS_IMG)));
        // The price is stored in a TEXT column; getDouble lets SQLite convert the numeric text
        // back to a double.
        goods.setSale_price(c.getDouble(c.getColumnIndex(COLUMN_GOODS_PRICE)));
        goods.setVipprice(c.getDouble(c.getColumnIndex(COLUMN_VIP_PRICE)));
        goods.setGoodsCount(c.getInt(c.getColumnIndex(COLUMN_GOODS_COUNT)));
        // Only a stored 1 counts as selected; any other value reads as unselected.
        goods.setSelect(c.getInt(c.getColumnIndex(COLUMN_GOODS_IS_CHECK)) == 1);
        goods.setType(c.getString(c.getColumnIndex(COLUMN_GOODS_STORE)));
        return goods;
    }

    public void addListener(CartChangeListener listener) {
        // No duplicate check: a listener added twice is called twice per change, and it stays
        // referenced until removeListener is called.
        listeners.add(listener);
    }

    public void removeListener(CartChangeListener listener) {
        // ArrayList.remove removes only the first occurrence of a listener that was added more
        // than once.
        listeners.remove(listener);
    }

    public interface CartChangeListener {
        /**
         * size is the total of units in all rows, count the units in selected rows, total the
         * selected price rounded to two places.
         */
        public void onCartChanged(int size, int count, double total);
    }

    /**
     * The message names the cart's stored city and the receiver city from MyApplication; the
     * negative button only closes the dialog and the positive one runs the given listener.
     */
    private void showClearConfirm(Context context, DialogInterface.OnClickListener listener) {
        String msg = "购物车中已有" + MyApplication.getShoppingCarCity() +
                "的商品," + MyApplication.getReceiverCity() + "的商品无法加入购物车。";
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            // 取消按钮
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton("清空购物车", listener).create().show();
    }

}
