/*
 * Drives the first tab of a goods detail screen: it shows the banner, name, price, sales and
 * flags, the first review and the favourite state, and it hosts a popup for picking a
 * specification and quantity. Reviews and favourite state are requested while the view is built.
 * Goods data arrives later through bindGoodsData, which fills a GoodsSpecHelper, creates the popup
 * and then fetches the full specification list, which replaces the popup. The fields goods,
 * goodsInfo, specAdapter and versionPopup are shared between the fragment and the popup. Picking a
 * specification in the popup replaces goods, so ordering and adding to the cart use the chosen
 * entry.
 */
package cn.norrilor.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rallazo.GoodsVersionAdapter;
import cn.rallazo.ReviewAdapter;
import cn.landerix.BeanGoods;
import cn.landerix.BeanReview;
import cn.norrilor.OnFragmentChangeListener;
import cn.norrilor.cart.GoodsSpecHelper;
import cn.norrilor.login.ActivityLogin;
import cn.norrilor.order.ActivityOrderOk;
import cn.yzgx.R;

import com.alibaba.fastjson.JSON;
import com.app.MyApplication;
import com.app.PrefsStore;
import com.bumptech.glide.Glide;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.shop.dao.CartStore;
import com.belrovel.decoration.DividerDecoration;
import com.tools.ToastUtil;
import com.ui.banner.view.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F_goods_detail_2 extends Fragment {

    /**
     * Flags that come from the goods data; initViews disables them so they show state but cannot
     * be toggled by the user.
     */
    private CheckBox spotCheckBox, vgoodsCheckBox;
    private String goodsId;
    /**
     * Kept apart from goods because bindGoods copies them onto each specification entry the user
     * picks, and those entries may lack them.
     */
    private String goodsName = "";
    private String goodsType = "";

    private Context mContext;

    /**
     * The goods id is stored with putSerializable but read back with getString in onCreate; this
     * works because a String is Serializable.
     */
    public static F_goods_detail_2 newInstance(String goodsId, boolean isIntegral) {
        F_goods_detail_2 fragment = new F_goods_detail_2();
        Bundle args = new Bundle();
        args.putSerializable("goodsId", goodsId);
        args.putBoolean("isIntegral", isIntegral);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isIntegral;

    //收藏状态：true 已收藏，false为未收藏
    private boolean collected;

    /**
     * Host callback used to switch tabs; it is set in onAttach and is never null afterwards.
     */
    OnFragmentChangeListener mainListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentChangeListener) {
            mainListener = (OnFragmentChangeListener) context;
        } else {
            throw new ClassCastException(context.getPackageName() + " must implement OnMainFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsId = getArguments().getString("goodsId");
            isIntegral = getArguments().getBoolean("isIntegral", false);
        }
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vertical_fragment1, container, false);
        initViews(view);
        loadReviews();
        return view;
    }

    private AbSlidingPlayView bannerView;
    private TextView txtGoodsName, priceText, marketPriceText, salesText;
    private ImageView collectImage;
    private RecyclerView list_review;
    private TextView txt_review_more;
    private ReviewAdapter reviewAdapter;
    private TextView selectText;

    /**
     * Binds every view and wires the click handlers. specAdapter is created here, so it exists
     * before bindGoodsData builds a popup around it.
     */
    public void initViews(View view) {

        specAdapter = new GoodsVersionAdapter(getContext());

        bannerView = (AbSlidingPlayView) view.findViewById(R.id.main_menu_0_ad);
        initBanner(bannerView);

        txtGoodsName = (TextView) view.findViewById(R.id.txt_goods_name);
        priceText = (TextView) view.findViewById(R.id.txt_price_1);
        marketPriceText = (TextView) view.findViewById(R.id.txt_price_2);
        salesText = (TextView) view.findViewById(R.id.txt_goods_count);

        LinearLayout layout_collect = (LinearLayout) view.findViewById(R.id.layout_collect);
        collectImage = (ImageView) view.findViewById(R.id.img_collect);

        CheckBox boxRefund = (CheckBox) view.findViewById(R.id.box_1);
        spotCheckBox = (CheckBox) view.findViewById(R.id.box_2);
        vgoodsCheckBox = (CheckBox) view.findViewById(R.id.box_3);

        boxRefund.setEnabled(false);
        spotCheckBox.setEnabled(false);
        vgoodsCheckBox.setEnabled(false);

        selectText = (TextView) view.findViewById(R.id.txt_goods_select);
        list_review = (RecyclerView) view.findViewById(R.id.list_review);
        txt_review_more = (TextView) view.findViewById(R.id.txt_review_more);
        reviewAdapter = new ReviewAdapter(mContext);

        list_review.setHasFixedSize(true);
        list_review.setLayoutManager(new LinearLayoutManager(getActivity()));
        list_review.addItemDecoration(new DividerDecoration(getActivity()));
        list_review.setAdapter(reviewAdapter);

        selectText.setOnClickListener(this::onSelectClick);
        txt_review_more.setOnClickListener(this::onMoreReviewClick);
        layout_collect.setOnClickListener(this::onCollectClick);

        // Starts the favourite query only after collectImage is bound, because the response
        // handler sets that icon.
        loadCollectStatus();
    }

    private void onSelectClick(View v) {
        checkAndShowSelector();
    }

    private void onMoreReviewClick(View v) {
        //跳转到评价tab
        mainListener.onTabSelected(2);
    }

    private void onCollectClick(View v) {
        toggleCollect();
    }

    /**
     * Stores the state and swaps the icon; icon_collect_01 marks a favourite. It needs
     * collectImage, so it can only run after initViews.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        if (collected) {
            collectImage.setImageResource(R.drawable.icon_collect_01);
        } else {
            collectImage.setImageResource(R.drawable.icon_collect);
        }
    }

    public void loadReviews() {
        loadComments();
    }

    public GoodsSpecHelper goodsInfo;
    private BeanGoods goods;

    GoodsVersionAdapter specAdapter;

    /**
     * Replaces the single-entry goods list set up by bindGoodsData with every specification
     * returned by the server.
     */
    private void loadSpecifications() {
        HttpClient2.get().url("app/good_specifications")
                .addParam("gid", goodsId)
                .build().execute(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int id) {
                showListInfo((ListBean<BeanGoods>) bean, id);
            }

            @Override
            public void onResponse(Object o, int id) {
                showListInfo((ListBean<BeanGoods>) o, id);
            }

            public void showListInfo(ListBean<BeanGoods> bean, int id) {

                // An empty or missing list returns early, so goodsInfo and the popup keep the one
                // entry from bindGoodsData.
                if (bean == null || bean.getData() == null || bean.getData().size() == 0) {     //规格数据为空
                    return;
                }

                goodsInfo.loadGoods(true, bean.getData());

                // The adapter and a new popup must both be rebuilt, because the popup reads
                // goodsInfo only in its constructor.
                specAdapter.setPriceHelper(goodsInfo);

                versionPopup = new GoodsVersionPopup();

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Requests page 1 of comments. The fragment shows a single review, and the more link switches
     * to the review tab.
     */
    private void loadComments() {
        HttpClient2.get().url("app/comment")
                .addParam("goodsid", goodsId)
                .addParam("p", 1)
                .build().execute(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int id) {
                showListInfo((ListBean<BeanReview>) bean, id);
            }

            @Override
            public void onResponse(Object o, int id) {
                showListInfo((ListBean<BeanReview>) o, id);
            }

            public void showListInfo(ListBean<BeanReview> bean, int id) {
                if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
                    //评论为空
                    return;
                }

                // Clearing first means that a repeated load still leaves exactly one review in the
                // list.
                reviewAdapter.clear();
                //评价只显示第一条
                reviewAdapter.addFirst(bean.getData().get(0));
            }
        });
    }

    /**
     * 查询收藏状态
     */
    public void loadCollectStatus() {

        HttpClient2.post().url("app/collection_type")
                .addFormParam("userid", MyApplication.getUid())
                .addFormParam("goodsid", goodsId)
                .build().execute(new BeanCallback(false) {
            @Override
            public void onResponse(Object o, int id) {
                showBeanInfo((Bean) o, id);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean, id);
                collected = bean.getStatus() == 1;
                setCollected(collected);
            }
        });
    }

    /**
     * 切换收藏状态
     */
    public void toggleCollect() {
        HttpClient2.post().url("app/collection")
                .addFormParam("userid", MyApplication.getUid())
                .addFormParam("goodsid", goodsId)
                .build().execute(new BeanCallback(true) {
            @Override
            public void onResponse(Object o, int id) {
                showBeanInfo((Bean) o, id);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean, id);
                collected = bean.getStatus() == 1;
                setCollected(collected);
                loadCollectStatus();
            }
        });
    }

    /**
     * 页面加载商品数据
     */
    void bindGoodsData(JSONObject result) {

        goodsInfo = new GoodsSpecHelper();

        if (result != null) {
            // goods is parsed from the same JSON with fastjson, while the fields below are read
            // with org.json. Each getString or getInt throws if its key is missing, so one missing
            // key skips every later step in the block.
            goods = JSON.parseObject(result.toString(), BeanGoods.class);
            goodsType = goods.getType();
            goodsName = goods.getGoodsname();
            try {
                // A missing imgs key throws JSONException, which is caught here. The placeholder
                // banner then stays, and the second block still runs.
                JSONArray imgs = result.getJSONArray("imgs");
                if (imgs != null) {
                    List<String> dataset = new ArrayList<>();
                    for (int i = 0; i < imgs.length(); i++) {
                        dataset.add(imgs.getString(i));
                    }

                    setBannerImages(dataset);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                txtGoodsName.setText(result.getString("goodsname") + "");

                goodsInfo.setDefaultName(result.getString("goodsname") + "");
                goodsInfo.setDefaultCover(result.getString("cover") + "");
                spotCheckBox.setChecked(result.getInt("spot") == 1);
                vgoodsCheckBox.setChecked(result.getInt("vgoods") == 1);
                salesText.setText("已有" + result.getInt("sales") + "人购买");

                selectText.setText("已选择 " + result.getString("specifications"));

                if (isIntegral) {         //如果是积分商品
                    priceText.setText(String.format(getString(R.string.integral), "" + result.getInt("integral")));
                    priceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                } else {
                    GoodsSpecHelper.showPrice(priceText, goods);
                    marketPriceText.setText("市场价：¥" + GoodsSpecHelper.roundedSalePrice(goods));
                }

                // Example: "color,size" yields two spec keys. split returns an empty array only
                // when the string contains nothing but commas, such as ",".
                String names[] = result.getString("specificationsname").split(",");
                if (names.length > 0) {
                    goodsInfo.setSpecKeys(Arrays.asList(names));
                }

                // The parsed goods is the only specification until loadSpecifications returns, so
                // the popup can open before the full list arrives.
                ArrayList<BeanGoods> data = new ArrayList<>();
                data.add(goods);
                goodsInfo.setGoods(data);

                specAdapter.setPriceHelper(goodsInfo);
                versionPopup = new GoodsVersionPopup();

                // The spec request starts only after the popup exists. If it fails or returns
                // nothing, this single-entry popup stays in use.
                loadSpecifications();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("商品详情获取失败");
        }
    }

    private void setBannerImages(List<String> dataset) {
        // Removes the existing pages before new URLs are set, so the placeholder image does not
        // remain next to the real ones.
        bannerView.removeAllViews();
        bannerView.setImageUrls(dataset);
    }

    /**
     * Starts the banner with one local drawable URI until bindGoodsData supplies the goods images.
     */
    private void initBanner(AbSlidingPlayView view) {
        view.setPlayType(1);
        //每个图片轮播时间
        view.setSleepTime(3000);

        List<String> dataset = new ArrayList<>();
        dataset.add("drawable://2131623996");
        view.setImageUrls(dataset);

        view.startPlay();
        //设置图片点击监听
        view.setOnItemClickListener(index -> onBannerClick(index));
    }

    /**
     * A click on a banner item reaches this handler, which does nothing with the index.
     */
    private static void onBannerClick(int index) {

    }

    public void loadImage(String url, ImageView imageView) {
        // Null and empty URLs are both skipped, because TextUtils.isEmpty treats them the same,
        // and the ImageView keeps whatever it showed before.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(imageView)
                    .load(url)
                    .into(imageView);
        }
    }

    private GoodsVersionPopup versionPopup;

    /**
     * Returns true only when the order screen was started, which lets the popup close only on
     * success. A user who is not logged in is sent to login, and a missing popup opens the
     * selector path instead.
     */
    public boolean goToOrder(boolean isIntegral) {

        if (!PrefsStore.getBoolean("KEY_is_login", false)) {
            //未登录
            startActivity(new Intent(getActivity(), ActivityLogin.class));
            return false;
        }

        if (versionPopup != null) {

            int ct;
            try {
                // The quantity is read from the popup's field. Example: " 3 " is trimmed to 3 and
                // passed as "count".
                ct = Integer.parseInt(versionPopup.numberEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                // An emptied field asks for a quantity, as adding to the cart does.
                ToastUtil.show(getString(R.string.please_select_good_num));
                return false;
            }

            Intent intent = new Intent(getActivity(), ActivityOrderOk.class);

            Bundle bundle = new Bundle();
            // goods here is the specification last picked in the popup, because bindGoods replaced
            // the fragment's goods field.
            bundle.putSerializable("KEY_bundle", goods);
            bundle.putBoolean("KEY_SHOP_CAR", false);
            bundle.putInt("count", ct);
            bundle.putBoolean("isIntegral", isIntegral);

            intent.putExtra("KEY_bundle", bundle);
            getActivity().startActivity(intent);
            return true;
        } else {
            checkAndShowSelector();
            return false;
        }
    }

    /**
     * The selector opens only when the host is an ActivityGoodsDetail whose dataLoaded is true;
     * any other host always gets the loading toast. Login is checked next, then whether a popup
     * exists.
     */
    public void checkAndShowSelector() {

        boolean canshow = false;
        if (getActivity() instanceof ActivityGoodsDetail) {
            canshow = ((ActivityGoodsDetail) getActivity()).dataLoaded;
        }

        if (canshow) {

            if (!PrefsStore.getBoolean("KEY_is_login", false)) {
                //未登录
                startActivity(new Intent(getActivity(), ActivityLogin.class));
                return;
            }

            if (versionPopup == null) {
                ToastUtil.show(getString(R.string.error_goods));
                return;
            }

            versionPopup.showAtView(selectText);
        } else {
            ToastUtil.show(getString(R.string.loading_data));
        }
    }

    public BeanGoods getGoods() {
        return goods;
    }

    /**
     * Full-screen popup with a translucent background. It lets the user pick a specification and
     * quantity, then add to the cart or buy. It is an inner class, so it reads and writes the
     * fragment's goods, goodsInfo, specAdapter and isIntegral.
     */
    public class GoodsVersionPopup extends PopupWindow {

        /**
         * Field initialisers run after super(mContext) and before the constructor body, so
         * mContext must already be set by onCreate.
         */
        private View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_pop_goodsversion, null);
        private ImageView imgGoods = (ImageView) contentView.findViewById(R.id.img_goods);
        private TextView txtGoodsName = (TextView) contentView.findViewById(R.id.txt_goods_name);
        private TextView priceText = (TextView) contentView.findViewById(R.id.txt_goods_price);
        private TextView paramsText = (TextView) contentView.findViewById(R.id.txt_goods_params);
        private ImageView imgClose = (ImageView) contentView.findViewById(R.id.img_close);
        private RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        private ImageView subButton = (ImageView) contentView.findViewById(R.id.img_sub);
        private ImageView addButton = (ImageView) contentView.findViewById(R.id.img_add);
        private EditText numberEdit = (EditText) contentView.findViewById(R.id.edit_goods_num);

        private TextView addCartButton = (TextView) contentView.findViewById(R.id.txt_add_cart);
        private TextView txtBuy = (TextView) contentView.findViewById(R.id.txt_buy);

        public GoodsVersionPopup() {
            super(mContext);
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xA0000000);
            setBackgroundDrawable(dw);

            //设置recycleView
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.addItemDecoration(new DividerDecoration(mContext));
            // The fragment's shared adapter is attached to this popup's list, and its click
            // listener is replaced below. Each new popup therefore takes over the adapter's clicks
            // from the previous one.
            specAdapter.setPriceHelper(goodsInfo);
            recyclerView.setAdapter(specAdapter);

            //加载数值数据
            txtGoodsName.setText("" + goodsInfo.getDefaultName());
            // Redeeming for points hides the quantity and cart controls, so the quantity stays at
            // the "1" set by bindGoods.
            if (isIntegral) {
                subButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                numberEdit.setEnabled(false);
                addCartButton.setVisibility(View.GONE);
                txtBuy.setText(getString(R.string.Redeem));
            }
            loadImage(goodsInfo.getDefaultCover(), imgGoods);

            //加载价格等数据
            bindGoods(goodsInfo.findSelectedGoods());

            //处理规格适配器的点击事件
            specAdapter.setItemClickListener(goods -> bindGoods(goods));

            contentView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The content view fills the screen, and the panel begins at this top offset.
                    // A touch released above the panel, such as y 200 with a top of 600, closes
                    // the popup.
                    int height = contentView.findViewById(R.id.layout_pop_goodsversion).getTop();
                    int y = (int) event.getY();

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    // Returning true consumes every touch on the content view, including those on
                    // the panel itself.
                    return true;
                }
            });

            imgClose.setOnClickListener(this::onCloseClick);                //关闭窗口
            subButton.setOnClickListener(this::onSubClick);                 //减法按钮
            addButton.setOnClickListener(this::onAddClick);                 //加法按钮
            addCartButton.setOnClickListener(this::onAddCartClick);         //加入购物车按钮
            txtBuy.setOnClickListener(this::onBuyClick);                    //立即购买按钮
        }

        private void onCloseClick(View v) {
            dismiss();
        }

        /**
         * Keeps the quantity at 1 or more. Example: "3" becomes 2, while "1" would become 0, so
         * the method returns and the field is left unchanged.
         */
        private void onSubClick(View v) {
            int ct;
            try {
                ct = Integer.parseInt(numberEdit.getText().toString().trim()) - 1;
                if (ct <= 0) {
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            numberEdit.setText(ct + "");
        }

        /**
         * The new count is compared with the inventory of the currently selected entry. Example:
         * "4" with an inventory of 4 gives 5, so a toast appears and the field stays at 4.
         */
        private void onAddClick(View v) {
            int ct = 2;
            try {
                ct = Integer.parseInt(numberEdit.getText().toString().trim());
                ++ct;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                if (ct <= goods.getInventory()) {
                    numberEdit.setText(ct + "");
                } else {
                    ToastUtil.show("此规格商品库存仅有" + goods.getInventory() + "个");
                }
            }
        }

        /**
         * ct stays 0 when the field is empty or unparsable, so both of those cases and an explicit
         * 0 show the select-quantity toast instead of adding to the cart.
         */
        private void onAddCartClick(View v) {
            int ct = 0;
            try {
                ct = Integer.parseInt(numberEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                if (ct == 0) {
                    ToastUtil.show(getString(R.string.please_select_good_num));
                } else {
                    //加入购物车
                    CartStore.instance.addToCart(F_goods_detail_2.this.getContext(), goods, ct);
                }
            }
        }

        private void onBuyClick(View v) {
            if (goToOrder(isIntegral)) {
                dismiss();
            }
        }

        /**
         * Copies the points fields, type and name from the previous goods onto the picked entry,
         * then makes it the fragment's goods. Cart and order use it from then on, and the quantity
         * resets to 1. A null entry changes nothing.
         */
        private void bindGoods(BeanGoods goods) {
            if (goods != null) {
                //处理积分商品逻辑
                goods.setIs_integral(F_goods_detail_2.this.goods.getIs_integral());
                goods.setIntegral(F_goods_detail_2.this.goods.getIntegral());
                goods.setType(goodsType);
                goods.setGoodsname(goodsName);

                F_goods_detail_2.this.goods = goods;

                if (isIntegral) {
                    priceText.setText(String.format(getString(R.string.integral), "" + F_goods_detail_2.this.goods.getIntegral()));
                } else {
                    priceText.setText("¥" + GoodsSpecHelper.roundedSalePrice(goods));
                }
                // An empty specification drops the "规格：" prefix, but the inventory note is still
                // appended.
                String params = TextUtils.isEmpty(goods.getSpecifications()) ? "" : "规格：" + goods.getSpecifications();

                paramsText.setText(params + "\t(库存：" + goods.getInventory() + ")");
                numberEdit.setText("1");

                selectText.setText("已选择 " + goods.getSpecifications());
            }
        }

        /**
         * Acts as a toggle: calling it while the popup is showing closes it instead.
         */
        public void showAtView(View parent) {
            if (!isShowing()) {
                showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                dismiss();
            }
        }
    }
}
