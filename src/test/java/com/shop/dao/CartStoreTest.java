/*
 * Tests CartStore, whose static instance is rebuilt by login after each user id change and so
 * reloads that user's rows. setUp resets the singletons, starts an AppCompatActivity that can host
 * AlertDialogs, and logs in as user "7". Rows are compared as id/gid x count strings. A cart holds
 * goods of one city. Adding goods of another city shows a dialog and changes nothing until the
 * dialog is answered. Listeners receive total pieces, checked pieces and the checked total after
 * every change.
 */
package com.shop.dao;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import cn.landerix.BeanCartGoods;
import cn.landerix.BeanGoods;

import com.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local cart: rows per user, one city per cart, totals told to listeners, clearing after an order. */
@RunWith(RobolectricTestRunner.class)
public class CartStoreTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Without this reset, singletons such as the store or its database would carry rows from
        // one test into the next.
        DbTestSupport.resetSingletons();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, so it is already in place when onCreate runs and the
        // AppCompat dialogs opened later can inflate.
        controller.get().setTheme(cn.yzgx.R.style.AppTheme);
        activity = controller.setup().get();
        login("7");
    }

    /**
     * The user id must be set before init, so that the store loads that user's rows.
     */
    private void login(String uid) {
        MyApplication.setUid(uid);
        CartStore.init(RuntimeEnvironment.getApplication());
    }

    /**
     * An inventory of 50 is above every quantity added in these tests.
     */
    private static BeanGoods goods(String id, String gid, String area, double price) {
        BeanGoods g = new BeanGoods();
        g.setId(id);
        g.setGid(gid);
        g.setArea(area);
        g.setGoodsname("goods " + id);
        g.setSale_price(price);
        g.setInventory(50);
        g.setType("3");
        return g;
    }

    /**
     * A row with id 11, gid 1 and count 2 becomes "11/1x2".
     */
    private static List<String> ids(List<BeanCartGoods> rows) {
        List<String> ids = new ArrayList<>();
        for (BeanCartGoods row : rows) ids.add(row.getId() + "/" + row.getGid() + "x" + row.getGoodsCount());
        return ids;
    }

    @Test
    public void eachUserSeesOnlyTheirOwnRows() {
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 2.5), 2);
        login("8");
        assertTrue(CartStore.instance.getGoods(true).isEmpty());
        CartStore.instance.addToCart(activity, goods("12", "1", "杭州市", 4), 1);
        login("7");
        assertEquals("[11/1x2]", ids(CartStore.instance.getGoods(true)).toString());
    }

    @Test
    public void withoutUserNothingIsStored() {
        // With an empty user id the add is dropped, so user 7 later finds nothing.
        login("");
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 2.5), 2);
        login("7");
        assertTrue(CartStore.instance.getGoods(true).isEmpty());
    }

    @Test
    public void addingTheSameSpecAgainKeepsOneRow() {
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 2.5), 2);
        // A second add with the same id and gid leaves the row at its first count of 2. The 5 is
        // neither added nor used.
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 2.5), 5);
        CartStore.instance.addToCart(activity, goods("11", "2", "杭州市", 3), 1);
        // without a spec (gid empty or missing) the goods are stored as gid 0 and found again
        for (String gid : new String[]{"", "", null}) CartStore.instance.addToCart(activity, goods("12", gid, "杭州市", 4), 1);
        assertEquals("[11/1x2, 11/2x1, 12/0x1]", ids(CartStore.instance.getGoods(true)).toString());
    }

    @Test
    public void firstGoodsSetsTheCartCity() {
        // The receiver address is saved with the same city as the goods.
        MyApplication.saveReceiverAddress(-1, "文三路", "杭州市", 30.28, 120.13);
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 2.5), 1);
        assertEquals("杭州市", MyApplication.getShoppingCarCity());
        assertEquals(1, CartStore.instance.getGoods(true).size());
        // The first goods into an empty cart set the cart city with no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodsOfAnotherCityAskAndClearOnConfirm() {
        MyApplication.saveReceiverAddress(-1, "文三路", "杭州市", 30.28, 120.13);
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 2.5), 1);
        // the receiver moves to another city, and goods of that city are added
        MyApplication.saveReceiverAddress(-1, "南京路", "上海市", 31.23, 121.47);
        CartStore.instance.addToCart(activity, goods("21", "1", "上海市", 8), 1);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is open the cart still holds only the earlier row.
        assertEquals("[11/1x1]", ids(CartStore.instance.getGoods(true)).toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work posted by the button click before the cart is read again.
        ShadowLooper.idleMainLooper();
        // Confirming removes the old city's rows, stores the new goods and moves the cart city to
        // the new one.
        assertEquals("[21/1x1]", ids(CartStore.instance.getGoods(true)).toString());
        assertEquals("上海市", MyApplication.getShoppingCarCity());
    }

    @Test
    public void goodsOfAnotherCityAreDroppedOnCancel() {
        MyApplication.saveReceiverAddress(-1, "文三路", "杭州市", 30.28, 120.13);
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 2.5), 1);
        MyApplication.saveReceiverAddress(-1, "南京路", "上海市", 31.23, 121.47);
        CartStore.instance.addToCart(activity, goods("21", "1", "上海市", 8), 1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Cancelling drops the new goods and keeps both the old row and the old city.
        assertEquals("[11/1x1]", ids(CartStore.instance.getGoods(true)).toString());
        assertEquals("杭州市", MyApplication.getShoppingCarCity());
    }

    @Test
    public void listenersGetCountsAndSelectedTotal() {
        final List<String> told = new ArrayList<>();
        CartStore.CartChangeListener listener = new CartStore.CartChangeListener() {
            @Override
            public void onCartChanged(int size, int count, double total) {
                told.add(size + "/" + count + "/" + total);
            }
        };
        CartStore.instance.addListener(listener);
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 2.5), 2);
        CartStore.instance.addToCart(activity, goods("12", "1", "杭州市", 10), 1);
        // Two pieces at 2.5 give 2/2/5.0. Adding one piece at 10 gives 3/3/15.0.
        assertEquals("[2/2/5.0, 3/3/15.0]", told.toString());

        CartStore.instance.setChecked("12", "1", false);
        // Unchecking goods 12 keeps 3 pieces in the cart, but only 2 are checked, and the total
        // falls to 5.0.
        assertEquals("3/2/5.0", told.get(told.size() - 1));
        assertEquals(1, CartStore.instance.getGoods(false).size());

        // This call passes gid "1" before id "11", the opposite order to setChecked. Three pieces
        // of goods 11 give 4/3/7.5.
        CartStore.instance.updateCount("1", "11", 3);
        assertEquals("4/3/7.5", told.get(told.size() - 1));

        CartStore.instance.removeListener(listener);
        int before = told.size();
        CartStore.instance.setAllChecked(true);
        // After removeListener, setAllChecked(true) reaches no listener. totalPrice is still
        // updated: 3 × 2.5 + 10 = 17.5.
        assertEquals(before, told.size());
        assertEquals(17.5, CartStore.instance.totalPrice, 1e-9);
    }

    @Test
    public void totalIsRoundedToCentsForListeners() {
        final double[] total = new double[1];
        CartStore.instance.addListener(new CartStore.CartChangeListener() {
            @Override
            public void onCartChanged(int size, int count, double t) {
                total[0] = t;
            }
        });
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 0.1), 3);
        // 3 × 0.1 is 0.30000000000000004 as a double, yet the listener gets exactly 0.3, because
        // the total is rounded to cents.
        assertEquals(0.3, total[0], 0);
        // prices whose double lies just below the cent keep that cent
        CartStore.instance.addToCart(activity, goods("12", "1", "杭州市", 0.29), 1);
        CartStore.instance.addToCart(activity, goods("13", "1", "杭州市", 12.35), 1);
        // The sum 0.3 + 0.29 + 12.35 must come out as exactly 12.94. Cutting down to cents instead
        // of rounding would lose a cent here.
        assertEquals(12.94, total[0], 0);
    }

    @Test
    public void clearingAfterAnOrderLeavesOtherUsersRows() {
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 2.5), 2);
        login("8");
        CartStore.instance.addToCart(activity, goods("12", "1", "杭州市", 4), 1);
        login("7");
        CartStore.instance.addToCart(activity, goods("13", "1", "杭州市", 1), 1);

        // Only the current user's rows are removed, and the static cartTotalCount drops to 0.
        CartStore.instance.clearCart();
        assertTrue(CartStore.instance.getGoods(true).isEmpty());
        assertEquals(0, CartStore.cartTotalCount);
        login("8");
        assertEquals("[12/1x1]", ids(CartStore.instance.getGoods(true)).toString());
    }

    @Test
    public void deleteCheckedRemovesOnlySelectedRows() {
        CartStore.instance.addToCart(activity, goods("11", "1", "杭州市", 2.5), 2);
        CartStore.instance.addToCart(activity, goods("12", "1", "杭州市", 4), 1);
        CartStore.instance.setChecked("11", "1", false);
        // Only the checked row, goods 12, is deleted, and the unchecked goods 11 stays with its
        // count.
        CartStore.instance.deleteChecked(true);
        assertEquals("[11/1x2]", ids(CartStore.instance.getGoods(true)).toString());
    }
}
