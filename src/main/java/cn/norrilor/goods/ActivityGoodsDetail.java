/*
 * Shows one goods item from the id and integral flag read in handleIntent. onAfterCreate registers
 * for cart changes, then initBar wires the tab bar and calls initView, selectTab(0),
 * showFragment(0) and loadGoodsDetail in that order. Tabs 0 and 1 share the detail, params and
 * menu fragments inside a two-page DragLayout, and tab 2 swaps in a separate review container. The
 * detail JSON goes to the detail fragment, and cart changes update the menu fragment's count. The
 * cart listener added in onAfterCreate is removed in onDestroy.
 */
package cn.norrilor.goods;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.landerix.BeanCode;
import cn.peldetra.MenuPopup;
import cn.cyladex.lija.myui.DragLayout;
import cn.norrilor.OnFragmentChangeListener;
import cn.obbelix.ClickGuard;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.degexce.LogUtil;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.share.ShareHelper;
import com.shop.dao.CartStore;
import com.belrovel.base.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGoodsDetail extends BaseActivity implements View.OnClickListener, OnFragmentChangeListener, CartStore.CartChangeListener {
    /**
     * Read from the "isIntegral" extra and passed on to the detail and menu fragments when they
     * are created.
     */
    private boolean isIntegral;
    private String TAG = ActivityGoodsDetail.class.getSimpleName();
    /**
     * Reset to false when a detail request starts and set to true in the callback's onAfter,
     * whether or not data was bound.
     */
    public boolean dataLoaded = false;//数据是否加载完成
    /**
     * Counts failed detail requests for this activity and is never reset. Errors at counts 0
     * through 4 each start a new request, so at most five retries follow the first attempt.
     */
    int retryCount = 0;
    private String goodsId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_f_goods_detail_2;
    }

    private DragLayout dragLayout;

    private TextView leftBarTv;
    private TextView goodsTab;
    private TextView detailTab;
    private TextView reviewTab;
    private ImageView rightBarImg;
    private ImageView shareImg;

    private FrameLayout reviewLayout;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (getIntent() == null) {
            return;
        }

        // goodsId stays null when the extra is missing. The detail request and new fragments read
        // it after this point.
        goodsId = getIntent().getStringExtra("KEY_id");
        isIntegral = getIntent().getBooleanExtra("isIntegral", false);
    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        CartStore.init(this);
        CartStore.instance.addListener(this);
        fragmentManager = getSupportFragmentManager();
        initBar();
        // The listener is registered before reload, so the resulting cart totals can reach
        // onCartChanged. Cart changes before initBar assigned the menu fragment are ignored by
        // updateGoodsCount.
        CartStore.instance.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onAfterCreate so the cart store stops calling into this
        // finished activity.
        CartStore.instance.removeListener(this);
    }

    /**
     * The DragLayout's page changes only move the tab highlight. Fragments are not changed here,
     * so scrolling between pages keeps tabs 0 and 1 in step with the visible page.
     */
    private void initView() {
        DragLayout.NextPageListener listener = new DragLayout.NextPageListener() {
            @Override
            public void onFirstPageShown() {
                selectTab(0);
            }

            @Override
            public void onSecondPageShown() {
                selectTab(1);
            }
        };
        dragLayout = findViewById(R.id.draglayout);
        dragLayout.setNextPageListener(listener);
        reviewLayout = findViewById(R.id.layout_review);
    }

    @Override
    public void onClick(View view) {
        // Drops a click that ClickGuard reports as too rapid, before any tab or fragment work
        // starts.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.bar_goods_left:
                LogUtil.log(TAG, "back_bar_left");
                finish();
                break;

            // The goods and detail tabs both call showFragment(0), since they share one fragment
            // set. They differ only in which DragLayout page they settle to: child 0 holds the
            // detail fragment and child 1 the params fragment.
            case R.id.bar_goods:
                selectTab(0);
                showFragment(0);
                dragLayout.settleToChild(0);
                break;

            case R.id.bar_goods_detail:
                selectTab(1);
                showFragment(0);
                dragLayout.settleToChild(1);
                break;
            // The review tab hides the DragLayout rather than scrolling it, and showFragment(2)
            // shows the review container.
            case R.id.bar_goods_review:
                selectTab(2);
                showFragment(2);
                break;
            case R.id.bar_goods_right:
                new MenuPopup(this).toggle(view);
                break;
            case R.id.img_share:
                // Sharing needs goodsInfo on the detail fragment, so clicks before it is set do
                // nothing.
                if (goodsDetailFragment == null || goodsDetailFragment.goodsInfo == null) return;
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /* 显示分享界面 */
    private void showShareDialog() {
        // Requests a share URL for the current uid. The callback then shares it with the goods'
        // default name as both of the text arguments.
        HttpClient2.getInstance()
                .url("app/my_tj")
                .addParam("uid", MyApplication.getUid())
                .build()
                .execute(new BeanCallback<DataBean<BeanCode>>(true) {
                    @Override
                    public void showBeanInfo(DataBean<BeanCode> dataBean, int id) {
                        super.showBeanInfo(dataBean, id);
                        // 未登录等失败时服务器的提示已显示
                        if (dataBean == null || dataBean.getData() == null) return;
                        ShareHelper shareHelper = new ShareHelper(ActivityGoodsDetail.this);
                        // The "" + prefix turns a null name into the text "null" instead of
                        // passing null.
                        shareHelper.share(dataBean.getData().getUrl(),
                                ("" + goodsDetailFragment.goodsInfo.getDefaultName()),
                                ("" + goodsDetailFragment.goodsInfo.getDefaultName()));
                    }
                });
    }

    /**
     * The menu badge gets goodsTypeCount. The total count and money are not used here.
     */
    @Override
    public void onCartChanged(int goodsTypeCount, int goodsTotalCount, double totalMoney) {
        updateGoodsCount(goodsTypeCount);
    }

    /**
     * Public and null until showFragment(0) finds or creates the menu fragment.
     */
    public F_goods_details_menu detailsMenuFragment;

    private void initBar() {
        leftBarTv = findViewById(R.id.bar_goods_left);
        goodsTab = findViewById(R.id.bar_goods);
        detailTab = findViewById(R.id.bar_goods_detail);
        reviewTab = findViewById(R.id.bar_goods_review);
        rightBarImg = findViewById(R.id.bar_goods_right);
        shareImg = findViewById(R.id.img_share);

        // The right menu icon is hidden from the start.
        rightBarImg.setVisibility(View.GONE);

        leftBarTv.setOnClickListener(this);
        rightBarImg.setOnClickListener(this);
        goodsTab.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        reviewTab.setOnClickListener(this);
        shareImg.setOnClickListener(this);

        // initView must come before showFragment, which reads dragLayout and reviewLayout.
        // showFragment(0) must also come before loadGoodsDetail, whose callback uses
        // goodsDetailFragment.
        initView();
        selectTab(0);
        showFragment(0);
        loadGoodsDetail();
    }

    /*
     * 数量更新
     **/
    public void updateGoodsCount(int totalCount) {
        // Skips the update when the menu fragment has not been set yet.
        if (detailsMenuFragment == null) return;
        detailsMenuFragment.setGoodsCount(totalCount);
    }

    /**
     * Clears all three tabs, then selects one. An index outside 0–2 leaves no tab selected.
     */
    private void selectTab(int pageIndex) {
        goodsTab.setSelected(false);
        detailTab.setSelected(false);
        reviewTab.setSelected(false);
        switch (pageIndex) {
            case 0:
                goodsTab.setSelected(true);
                break;
            case 1:
                detailTab.setSelected(true);
                break;
            case 2:
                reviewTab.setSelected(true);
                break;
            default:
                break;
        }
    }

    /*
     *显示Fragment*/
    private FragmentManager fragmentManager;
    private F_goods_detail_2 goodsDetailFragment;
    private F_goods_params_2 goodsParamsFragment;
    private F_goods_review_menu reviewMenuFragment;
    /**
     * Holds the last successfully parsed detail response.
     */
    private JSONObject goodsDetailJson;

    /**
     * Fragments are looked up by their class-name tags, so a fragment already held by the manager
     * is shown again instead of being added twice. Each add or show is committed in its own
     * transaction.
     */
    private void showFragment(int pageIndex) {
        switch (pageIndex) {
            case 0:
                dragLayout.setVisibility(View.VISIBLE);
                reviewLayout.setVisibility(View.GONE);

                // Both fields are reassigned from the manager on every call, and they are null
                // before the first add.
                goodsDetailFragment = (F_goods_detail_2) fragmentManager.findFragmentByTag(F_goods_detail_2.class.getName());
                goodsParamsFragment = (F_goods_params_2) fragmentManager.findFragmentByTag(F_goods_params_2.class.getName());

                if (goodsDetailFragment == null) {
                    goodsDetailFragment = F_goods_detail_2.newInstance(goodsId, isIntegral);
                    fragmentManager.beginTransaction()
                            .add(R.id.first, goodsDetailFragment, F_goods_detail_2.class.getName())
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .show(goodsDetailFragment)
                            .commit();
                }

                if (goodsParamsFragment == null) {
                    goodsParamsFragment = F_goods_params_2.newInstance(goodsId);
                    fragmentManager.beginTransaction()
                            .add(R.id.second, goodsParamsFragment, F_goods_params_2.class.getName())
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .show(goodsParamsFragment)
                            .commit();
                }

                detailsMenuFragment = (F_goods_details_menu) fragmentManager.findFragmentByTag(F_goods_details_menu.class.getName());
                if (detailsMenuFragment == null) {
                    detailsMenuFragment = F_goods_details_menu.newInstance(isIntegral);
                    fragmentManager.beginTransaction()
                            .add(R.id.layout_menu_goods, detailsMenuFragment, F_goods_details_menu.class.getName())
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .show(detailsMenuFragment)
                            .commit();
                }
                break;
            // Index 1 changes no fragments. The detail tab reaches the params page through
            // showFragment(0) plus settleToChild(1).
            case 1:


                break;
            case 2:
                // Going back to index 0 later hides this container again, but the review fragment
                // itself is not hidden.
                dragLayout.setVisibility(View.GONE);
                reviewLayout.setVisibility(View.VISIBLE);

                F_goods_review reviewFragment = (F_goods_review) fragmentManager.findFragmentByTag(F_goods_review.class.getName());
                if (reviewFragment == null) {
                    // Only this transaction also adds the review to the back stack.
                    F_goods_review newReviewFragment = F_goods_review.newInstance(goodsId);
                    fragmentManager.beginTransaction()
                            .add(R.id.layout_review, newReviewFragment, F_goods_review.class.getName())
                            .addToBackStack(F_goods_review.class.getName())
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .show(reviewFragment)
                            .commit();
                }
                break;
            default:

                break;
        }

    }

    /**
     * 请求商品详情数据，失败时重试
     */
    private void loadGoodsDetail() {
        // Runs again from onError for each retry, so dataLoaded drops back to false for each
        // attempt.
        dataLoaded = false;
        HttpClient2.getInstance()
                .url("app/goodsdetail")
                .addParam("id", goodsId)
                .build()
                .execute(new BeanCallback<DataBean>() {
                    @Override
                    public void showBeanInfo(DataBean bean, int id) {
                        super.showBeanInfo(bean, id);
                        if (bean == null) return;
                        // Only status 1 is bound. For any other status the callback returns
                        // without touching the fragment.
                        if (bean.getStatus() == 1) {
                            String s = bean.getData().toString();
                            try {
                                goodsDetailJson = new JSONObject(s);
                                // goodsDetailFragment was assigned by showFragment(0) before this
                                // request was started. A JSONException is only printed and does
                                // not count as a retry.
                                goodsDetailFragment.bindGoodsData(goodsDetailJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dataLoaded = true;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Post-increment: the first five errors (counts 0 to 4) retry, and the
                        // sixth stops.
                        if (retryCount++ < 5) {
                            loadGoodsDetail();
                        }
                    }
                });
    }

    @Override
    public void onFragmentChanged(Fragment fragment) {

    }

    /**
     * Uses the same index for both calls: 0 goods, 1 detail, 2 review.
     */
    @Override
    public void onTabSelected(int position) {
        selectTab(position);
        showFragment(position);
    }
}
