/*
 * Holds the user's coupons and, for the current cart, the purchase total for each coupon type. It
 * then passes the coupons that the DAO reports as available to a listener. The constructor starts
 * a server load, and the results are stored in the DAO and grouped by type. On a cart change,
 * totals are published at once if coupons are loaded. Otherwise they wait, through pendingRefresh,
 * until the running load finishes, or a reload requested through the static needsReload flag
 * finishes. Failed loads retry up to a limit.
 */
package cn.norrilor.cart;

import android.content.Context;

import cn.landerix.BeanCartGoods;
import cn.landerix.BeanCoupon;
import cn.landerix.net.ListBeanOrder;

import com.app.MyApplication;
import com.dao.CouponDao;
import com.net.beanbase.Bean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class CouponManager {

  String TAG = "GoodsCoupons";

  /**
   * 外部请求重新加载
   */
  public static boolean needsReload;

  /**
   * 是否需要刷新
   */
  private boolean pendingRefresh;
  /**
   * Counts failed loads in a row: each error adds one, and a successful load resets it to 0.
   */
  private int retryCount = 0;

  private boolean loaded = false;
  CouponDao couponDb;

  private List<BeanCartGoods> cartGoods;
  /**
   * Coupons from the last successful load, grouped by type in the order each type first appears.
   */
  private LinkedHashMap<String, ArrayList<BeanCoupon>> couponsByType = new LinkedHashMap<>();

  /**
   * Coupon types found in the current cart, always including "0". The set is rebuilt on each cart
   * change.
   */
  LinkedHashSet<String> typeKeys = new LinkedHashSet<>();

  public interface OnCouponsChangedListener {
    void onCouponsChanged(List<BeanCoupon> list);
  }

  private OnCouponsChangedListener callback;

  public CouponManager(Context context, OnCouponsChangedListener callback) {
    this.callback = callback;
    pendingRefresh = false;
    loaded = false;
    retryCount = 0;
    couponDb = CouponDao.getInstance(context);
    loadCoupons();
  }

  /**
   * 加载优惠券
   */
  public void loadCoupons() {
    HttpClient.getInstance().post("app/coupon")
        .addParam("uid", MyApplication.getUid())
        .addParam("order", 1)
        .build()
        .execute(new BeanCallback() {

          // Both delivery paths cast the result to a coupon list and pass it to onCouponsLoaded.
          @Override
          public void showBeanInfo(Bean bean, int id) {
            onCouponsLoaded((ListBeanOrder<BeanCoupon>)bean, id);
          }

          @Override
          public void parseResponse(Object obj, int id) {
            onCouponsLoaded((ListBeanOrder<BeanCoupon>)obj, id);
          }

          public void onCouponsLoaded(ListBeanOrder<BeanCoupon> listBean, int id) {
            super.showBeanInfo(listBean, id);
            // 是否加载数据成功
            loaded = true;
            couponsByType.clear();

            // 重置重试次数和重新加载标记
            retryCount = 0;
            needsReload = false;
            // The DAO copy is replaced, not merged, so coupons missing from the new response
            // disappear.
            couponDb.clearCoupons();

            // 清空优惠券
            couponsByType.clear();
            if (listBean != null&&listBean.getData()!=null) {
              couponDb.saveCoupons(listBean.getData());
              for (BeanCoupon item : listBean.getData()) {
                if (couponsByType.containsKey(item.getType())) {
                  couponsByType.get(item.getType()).add(item);
                } else {
                  ArrayList<BeanCoupon> arrCoupons = new ArrayList<>();
                  arrCoupons.add(item);
                  couponsByType.put(item.getType() + "", arrCoupons);
                }
              }
            }

            // Totals are published here only if a cart change arrived while loading.
            // pendingRefresh is set only in onCartChanged, so cartGoods is already present when
            // sumForType reads it.
            if (pendingRefresh) {
              publishTotals();
              pendingRefresh = false;
            }
          }

          @Override
          public void onRequest(Request request, int id) {
            super.onRequest(request, id);
            // Cleared when each request starts, so a cart change during the request defers
            // publishing until the response arrives.
            loaded = false;
          }

          @Override
          public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);

            // Errors at counts 0 to 4 each retry, which gives five retries. The next error finds
            // 5, does not retry, and leaves the count at 6. That is the "> 5" state onCartChanged
            // looks for.
            if (retryCount++ < 5) {
              loadCoupons();
            }
          }
        });
  }

  /**
   * 购物车商品改变时，更新coupon.
   */
  public void onCartChanged(List<BeanCartGoods> cartGoods) {
    this.cartGoods = cartGoods;
    collectTypeKeys();

    pendingRefresh = false;
    if (loaded) {
      // A reload requested from elsewhere wins: totals wait for fresh coupons.
      if (needsReload) {
        pendingRefresh = true;
        loadCoupons();
      } else {
        publishTotals();
      }
    } else {
      // Coupons are not loaded yet, so the totals wait for the running load to publish them.
      pendingRefresh = true;
      // The last load gave up after its retries: load again.
      if (retryCount > 5) loadCoupons();
    }
  }

  /**
   * Exact string match of one type against a cart item's type list.
   */
  private boolean containsType(String type, String[] arrValue) {
    for (String item : arrValue) {
      if (item.equals(type)) return true;
    }
    return false;
  }

  /**
   * Type "0" counts every cart item. Each sale price is rounded to cents before it is multiplied
   * by the count, and the sum is rounded again.
   */
  private double sumForType(String type) {
    double sum = 0;
    for (BeanCartGoods item : cartGoods) {
      // For example, a sale price of 12.345 is taken as 12.35 before it is multiplied by the
      // item's count.
      if (type.equals("0") || containsType(type, item.getTypeArr())) {
        double p = GoodsSpecHelper.roundedSalePrice(item);
        sum += FreightCalculator.multiply(p, item.getGoodsCount());
      }
    }
    return GoodsSpecHelper.roundToCents(sum);
  }

  private void publishTotals() {
    // Previous totals are wiped so that a type no longer in the cart keeps no stale total. The DAO
    // then decides which coupons are available.
    couponDb.clearTotals();

    for (String key : typeKeys) {
      double total = sumForType(key);
      couponDb.putTotal(key, total);
    }
    if (callback != null) {
      callback.onCouponsChanged(couponDb.getAvailableCoupons());
    }
  }

  private void collectTypeKeys() {

    // Build a set of unique coupon types from the cart items.
    typeKeys.clear();
    // "0" stands for coupons that apply to the whole cart; sumForType counts every item for it.
    typeKeys.add("0");
    for (BeanCartGoods item : cartGoods) {
      typeKeys.addAll(Arrays.asList(item.getTypeArr()));
    }


  }
}
