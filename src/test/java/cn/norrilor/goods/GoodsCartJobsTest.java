/*
 * Covers the goods detail's spec popup and what follows it: picking a spec combination, bounding
 * the quantity, adding to the cart, buying now, redeeming points goods, the prompt when cart and
 * receiver city differ, and the login redirect. Each test starts with fresh singletons for the
 * database helper and CartStore, so cart rows never carry over, and reads the cart back through
 * CartStore.instance. Popup controls are found by id or, for spec tags, by their visible text
 * through withText and tap.
 */
package cn.norrilor.goods;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.MyApplication;
import com.shop.dao.CartStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.landerix.BeanCartGoods;
import cn.landerix.BeanGoods;
import cn.norrilor.order.ActivityOrderOk;
import cn.yzgx.AppTestSupport;
import cn.yzgx.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a spec in the goods detail and adding it to the cart or buying it now. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCartJobsTest {

    @Before
    public void setUp() throws Exception {
        // Sets up the ApiServer, although this class never reads it back.
        AppTestSupport.server();
        // the cart store and its database are singletons: drop the ones of the previous test
        Field f = Class.forName("com.shop.dao.DbHelper").getDeclaredField("instance");
        f.setAccessible(true);
        // The first null is the missing instance a static field needs; the second clears the
        // field.
        f.set(null, null);
        CartStore.instance = null;
    }

    /** Opens the spec popup of goods id from the detail's "已选择" row. */
    private static PopupWindow openSpecs(ActivityGoodsDetail a) {
        // The 已选择 row opens the popup, and the settle gives it time to show before the latest
        // popup is taken from the application shadow.
        a.findViewById(R.id.txt_goods_select).performClick();
        AppTestSupport.settle(100);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; returns null when
     * none matches, which makes tap throw.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = withText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** Taps the tag with this text (the tag view is the parent of its text). */
    private static void tap(PopupWindow pop, String text) {
        // If the parent has no click listener the text view itself is clicked.
        View t = withText(pop.getContentView(), text);
        (t.getParent() instanceof View && ((View) t.getParent()).hasOnClickListeners() ? (View) t.getParent() : t).performClick();
    }

    private static String popText(PopupWindow pop, int id) {
        return ((TextView) pop.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void chooseSpecAndAddToCart() {
        AppTestSupport.login("13800000001", "123456");
        ActivityGoodsDetail a = GoodsDetailJobsTest.open("1");
        PopupWindow pop = openSpecs(a);
        assertEquals("¥59.9", popText(pop, R.id.txt_goods_price));
        assertTrue(popText(pop, R.id.txt_goods_params).contains("库存：100"));

        tap(pop, "黑");          // 黑,M does not exist
        assertEquals("无此规格商品", ShadowToast.getTextOfLatestToast());
        // With 黑 chosen, L completes 黑,L, which has its own price 62.9 and stock 40.
        tap(pop, "L");           // 黑,L
        assertEquals("¥62.9", popText(pop, R.id.txt_goods_price));
        assertTrue(popText(pop, R.id.txt_goods_params).contains("库存：40"));

        // the quantity stays within 1..stock
        EditText num = pop.getContentView().findViewById(R.id.edit_goods_num);
        // Minus at 1 stays at 1; from 39, plus reaches the stock of 40, and one more plus stays at
        // 40 and toasts the limit.
        pop.getContentView().findViewById(R.id.img_sub).performClick();
        assertEquals("1", num.getText().toString());
        num.setText("39");
        pop.getContentView().findViewById(R.id.img_add).performClick();
        assertEquals("40", num.getText().toString());
        pop.getContentView().findViewById(R.id.img_add).performClick();
        assertEquals("40", num.getText().toString());
        assertEquals("此规格商品库存仅有40个", ShadowToast.getTextOfLatestToast());

        // The cart row keeps goods id 1, spec id 103 as gid, the popup's quantity 40 and the spec
        // names joined by a comma.
        pop.getContentView().findViewById(R.id.txt_add_cart).performClick();
        List<BeanCartGoods> rows = CartStore.instance.getGoods(true);
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).getId());
        assertEquals("103", rows.get(0).getGid());
        assertEquals(40, rows.get(0).getGoodsCount());
        assertEquals("黑,L", rows.get(0).getSpecifications());
        // The badge on the detail's menu updates after a delay, so the test settles before reading
        // 40.
        AppTestSupport.settle(100);
        TextView badge = a.findViewById(R.id.layout_menu_goods).findViewById(R.id.txt_goods_count);
        assertEquals("40", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void buyNowOpensCheckoutWithTheChosenItem() {
        AppTestSupport.login("13800000001", "123456");
        ActivityGoodsDetail a = GoodsDetailJobsTest.open("8");
        a.findViewById(R.id.menu_goods_buy).performClick();
        AppTestSupport.settle(100);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // an emptied quantity asks for one instead of buying
        ((EditText) pop.getContentView().findViewById(R.id.edit_goods_num)).setText("");
        pop.getContentView().findViewById(R.id.txt_buy).performClick();
        assertEquals("请选择商品数量", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        // After choosing 500g and one plus, the order carries count 2.
        tap(pop, "500g");
        pop.getContentView().findViewById(R.id.img_add).performClick();
        pop.getContentView().findViewById(R.id.txt_buy).performClick();
        // Buy now skips the cart: ActivityOrderOk receives the goods and spec id in KEY_bundle,
        // count 2 and KEY_SHOP_CAR false, and the popup closes.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityOrderOk.class.getName(), next.getComponent().getClassName());
        Bundle b = next.getBundleExtra("KEY_bundle");
        BeanGoods g = (BeanGoods) b.getSerializable("KEY_bundle");
        assertEquals("8", g.getId());
        assertEquals("802", g.getGid());
        assertEquals(2, b.getInt("count"));
        assertFalse(b.getBoolean("KEY_SHOP_CAR"));
        assertFalse(pop.isShowing());
    }

    @Test
    public void pointsGoodsRedeemOneWithoutCart() {
        AppTestSupport.login("13800000001", "123456");
        // isIntegral marks points goods; the detail then hides the cart button, and the popup
        // hides add-to-cart and locks the quantity.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ActivityGoodsDetail.class)
                .putExtra("KEY_id", "11").putExtra("isIntegral", true);
        ActivityGoodsDetail a = Robolectric.buildActivity(ActivityGoodsDetail.class, it).setup().get();
        // Both conditions wait for the detail to finish loading before its buttons are checked.
        AppTestSupport.await(() -> a.dataLoaded && GoodsDetailJobsTest.text(a, R.id.txt_goods_name).length() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.menu_goods_car).getVisibility());
        PopupWindow pop = openSpecs(a);
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.txt_add_cart).getVisibility());
        assertFalse(pop.getContentView().findViewById(R.id.edit_goods_num).isEnabled());
        pop.dismiss();
        // With the popup dismissed, buy goes straight to checkout with count 1 and isIntegral set,
        // and nothing enters the cart.
        a.findViewById(R.id.menu_goods_buy).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Bundle b = next.getBundleExtra("KEY_bundle");
        assertEquals(1, b.getInt("count"));
        assertTrue(b.getBoolean("isIntegral"));
        assertTrue(CartStore.instance.getGoods(true).isEmpty());
    }

    @Test
    public void goodsOfAnotherCityAskToClearTheCart() {
        AppTestSupport.login("13800000001", "123456");
        // The first item ties the cart to the receiver city, 杭州市.
        MyApplication.saveReceiverAddress(-1, "文三路1号", "杭州市", 30.27, 120.15);
        ActivityGoodsDetail a = GoodsDetailJobsTest.open("6");
        openSpecs(a).getContentView().findViewById(R.id.txt_add_cart).performClick();
        assertEquals(1, CartStore.instance.getGoods(true).size());
        assertEquals("杭州市", MyApplication.getShoppingCarCity());

        // the user moves to another city and adds its goods
        MyApplication.saveReceiverAddress(-1, "南京路1号", "上海市", 31.23, 121.47);
        ActivityGoodsDetail b = GoodsDetailJobsTest.open("9");
        openSpecs(b).getContentView().findViewById(R.id.txt_add_cart).performClick();
        // Goods 9 from 上海市 raises a dialog instead of being added, and the cart still holds goods
        // 6 until the user confirms.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(1, CartStore.instance.getGoods(true).size());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming empties the cart, adds goods 9 and moves the cart city to 上海市.
        AppTestSupport.settle(50);
        List<BeanCartGoods> rows = CartStore.instance.getGoods(true);
        assertEquals(1, rows.size());
        assertEquals("9", rows.get(0).getId());
        assertEquals("上海市", MyApplication.getShoppingCarCity());
    }

    @Test
    public void loggedOutUserIsSentToLogIn() {
        // No login in this test, so the spec row starts ActivityLogin and the cart stays empty.
        ActivityGoodsDetail a = GoodsDetailJobsTest.open("1");
        a.findViewById(R.id.txt_goods_select).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("cn.norrilor.login.ActivityLogin", next.getComponent().getClassName());
        assertTrue(CartStore.instance.getGoods(true).isEmpty());
    }
}
