/*
 * Home-screen fragment that shows a sliding banner, a four-column action grid, a vertical hot list
 * and a two-column paged goods grid inside a pull-to-refresh layout, and fills them from HTTP
 * requests. A refresh sets page to 1 and calls loadData, which requests banners, action items, hot
 * items, the first goods page and the voucher count; load-more calls refresh alone to fetch the
 * next goods page. The fields isRefreshing, page and hasMoreGoods are shared by the refresh
 * listeners and the goods callback, which uses them to replace or append items and to close the
 * indicators. View fields are bound in onCreateView and nulled in onDestroyView, so several late
 * callbacks check them for null. The location label shows the stored receiver address, or a
 * location fix that is saved back to MyApplication.
 */
package cn.norrilor.index;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.rallazo.GoodsListAdapter;
import cn.rallazo.TopicImageAdapter;
import cn.landerix.BeanArea;
import cn.landerix.BeanGoods;
import cn.landerix.ParserJson.BeanAd;
import cn.landerix.net.BeanMyCount;
import cn.cyladex.lija.convert.AreaConverter;
import cn.norrilor.ActivityMain;
import cn.norrilor.address.ActivityAddrSelect;
import cn.norrilor.goods.ActivityGoodsDetail;
import cn.norrilor.location.LocationHelper;
import cn.norrilor.login.ActivityLogin;
import cn.norrilor.msg.ActivityMsg;
import cn.norrilor.ui.ActivitySearch;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.PrefsStore;
import com.app.degexce.LogUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dao.AreaDao;
import com.shop.dao.CategoryDao;
import com.net.beanbase.DataBean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.decoration.GridSpacingDecoration;
import com.tools.ToastUtil;
import com.ui.banner.tools.BannerItemClickListener;
import com.ui.banner.view.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class F_index extends Fragment {

    /**
     * Used only by loadAreas, which hands converted area rows to it for storage.
     */
    private AreaDao areaStore;
    /**
     * Ads currently in the banner, in picture order, so a banner click index selects the matching
     * ad; it starts empty, so clicks before data arrives do nothing.
     */
    private List<BeanAd> bannerAds;
    private IndexActionAdapter actionAdapter;

    private String TAG = F_index.class.getName();
    /**
     * Set in onCreateView; onDestroyView calls unbind on it, which nulls every bound view field
     * below.
     */
    Unbinder unbinder;

    AbSlidingPlayView mainMenu0Ad;
    TextView mTxtCount;
    AppBarLayout appbar;
    TextView txtLocation;

    RecyclerView recyclerAction;
    RecyclerView rvHot;
    RecyclerView rvGoods;
    SmartRefreshLayout refreshLayout;
    TextView search;
    Toolbar toolbar;

    /**
     * Next goods page to request, starting at 1; it also serves as the request id, and it advances
     * only when a page comes back non-empty.
     */
    private int page = 1;
    /**
     * True while the current goods request comes from pull-to-refresh: that request replaces the
     * grid and must finish the refresh indicator, while a load-more request appends.
     */
    boolean isRefreshing = false;
    /**
     * Set from the size of the last goods page and reset to false at the start of loadData; it
     * chooses between finishLoadMore and finishLoadMoreWithNoMoreData.
     */
    boolean hasMoreGoods = false;


    private TopicImageAdapter hotAdapter;
    private GoodsListAdapter goodsAdapter;
    private CategoryDao categoryDao;

    public F_index() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the DAOs and the banner list exist before setupViews and
        // any network callback use them.
        this.init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_index, container, false);
        // Binding has to come before setupViews, which dereferences the bound views.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 updates the label from the stored receiver address as
        // "address(city)" and reloads; any other result leaves the screen as it is.
        if (resultCode == 20) {
            txtLocation.setText(MyApplication.getReceiverAddress() + "(" + MyApplication.getReceiverCity() + ")");
            // autoRefresh fires the OnRefreshListener from setupViews, so everything reloads from
            // page 1.
            refreshLayout.autoRefresh();
        }
    }


    @Override
    public void onDestroyView() {
        // Requests are cancelled by this fragment's tag before the views are released.
        HttpClient2.getInstance().cancelTag(this);
        super.onDestroyView();
        // After this the bound view fields are null, which is why refresh, loadUserCount,
        // showBanners and the location callback check them.
        unbinder.unbind();
    }


    public void init() {
        categoryDao = new CategoryDao(getContext());
        areaStore = new AreaDao(getContext());
        bannerAds = new ArrayList<>();
    }

    /**
     * Called by the binding for four views: chat needs a login, the location label and menu icon
     * both go through a location-permission check to the address picker, and search opens the
     * search screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_chat:
                if(checkLogin()){
                    getActivity().startActivity(new Intent(getActivity(),ActivityMsg.class));
                }
                break;
            case R.id.txt_location:
            case R.id.img_menu:
                List<PermissionItem> permissionItems = new ArrayList<>();
                permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, "手机定位", R.drawable.permission_ic_location));
                permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "手机定位", R.drawable.permission_ic_location));
                // Only onFinish continues to the address picker, and onClose shows a toast asking
                // the user to turn on location; the per-permission deny and grant callbacks do
                // nothing.
                HiPermission.create(getActivity()).permissions(permissionItems).checkMutiPermission(new PermissionCallback() {
                    private static final long serialVersionUID = -3835756539658624647L;

                    @Override
                    public void onClose() {
                        ToastUtil.show("请开启定位");
                    }

                    @Override
                    public void onFinish() {
                        // Started from the fragment with request code 20, so the result returns to
                        // this fragment's onActivityResult.
                        startActivityForResult(new Intent(getActivity(), ActivityAddrSelect.class), 20);
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                    }
                });
                break;
            case R.id.search:
                startActivity(new Intent(getActivity(), ActivitySearch.class));
                break;
        }
    }


    /**
     * Reads the "KEY_is_login" flag, which defaults to false; when it is false the login screen
     * opens and false is returned, so the caller must stop.
     */
    private boolean checkLogin() {
        boolean isLogin = PrefsStore.getBoolean("KEY_is_login", false);
        if (isLogin) return true;
        startActivity(new Intent(getActivity(), ActivityLogin.class));
        return false;
    }

    /**
     * Order matters: the refresh listeners are installed before autoRefresh, so the first
     * automatic refresh already runs loadData.
     */
    public void setupViews() {
        initBanner();

        final GridLayoutManager actionLayoutMgr = new GridLayoutManager(getContext(), 4);
        recyclerAction.setLayoutManager(actionLayoutMgr);
        actionAdapter = new IndexActionAdapter(getContext());
        recyclerAction.setAdapter(actionAdapter);

        hotAdapter = new TopicImageAdapter(getContext());
        rvHot.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHot.setItemAnimator(new DefaultItemAnimator());
        rvHot.setAdapter(hotAdapter);

        // The three lists do not scroll on their own, so scrolling is left to the enclosing
        // layout.
        rvGoods.setHasFixedSize(true);
        rvGoods.setNestedScrollingEnabled(false);
        rvHot.setHasFixedSize(true);
        rvHot.setNestedScrollingEnabled(false);
        recyclerAction.setHasFixedSize(true);
        recyclerAction.setNestedScrollingEnabled(false);

        hotAdapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener<BeanAd>() {
            @Override
            public void onItemClick(int position, BeanAd beanAd) {
                // Hot items, banner ads and action items all open through
                // ActivityMain.handleAdClick.
                ActivityMain.handleAdClick(getActivity(), beanAd);
            }
        });
        GridLayoutManager goodsLayoutMgr = new GridLayoutManager(getContext(), 2);
        rvGoods.setLayoutManager(goodsLayoutMgr);
        rvGoods.addItemDecoration(new GridSpacingDecoration(getContext()));
        goodsAdapter = new GoodsListAdapter(getContext());
        rvGoods.setAdapter(goodsAdapter);
        goodsAdapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener<BeanGoods>() {
            @Override
            public void onItemClick(int position, BeanGoods beanGoods) {
                Intent intent = new Intent(getActivity(), ActivityGoodsDetail.class);
                // The detail screen gets the goods id under the extra "KEY_id".
                intent.putExtra("KEY_id", beanGoods.getId());
                getActivity().startActivity(intent);
            }
        });
        // Load-more fires on its own when the list reaches the bottom, which calls the
        // OnLoadMoreListener below.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Flag and page are set before loadData so the goods callback replaces the grid
                // instead of appending.
                isRefreshing = true;
                page = 1;
                loadData();//刷新数据回调
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Clearing the flag makes refresh append the page currently held in page.
                isRefreshing = false;
                refresh();//加载更多回调
            }
        });

        refreshLayout.autoRefresh();
        // With no stored address a location fix is requested; otherwise the stored address and
        // city are shown.
        if (TextUtils.isEmpty(MyApplication.getReceiverAddress())) {
            locate();
        } else {
            txtLocation.setText(MyApplication.getReceiverAddress() + "(" + MyApplication.getReceiverCity() + ")");
        }
    }



    /**
     * Counts the location callbacks in the current attempt. A nonzero value means an attempt is
     * running and blocks a new locate; it goes back to 0 after a success or after more than 5
     * failed callbacks.
     */
    private int locateRetryCount = 0;

    private void locate() {
        // A second tap while a fix is pending only shows a toast.
        if (locateRetryCount != 0) {
            ToastUtil.show("定位中");
            return;
        }
        // The callback receives its LocationClient with each result, so it can stop updates
        // itself.
        new LocationHelper(getActivity(), new LocationHelper.LocationCallback() {
            @Override
            public void onLocationResult(LocationClient locationClient, BDLocation location) {
                // Every callback is counted, including ones with a null location.
                locateRetryCount++;
                if (location != null) {
                    // Only GPS, network and offline fix types count as success; street, city,
                    // latitude and longitude are stored through MyApplication.saveReceiverAddress.
                    if (location.getLocType() == BDLocation.TypeGpsLocation
                            || location.getLocType() == BDLocation.TypeNetWorkLocation
                            || location.getLocType() == BDLocation.TypeOffLineLocation) {
                        //定位成功
                        MyApplication.saveReceiverAddress(-1, location.getStreet(), location.getCity()
                                , location.getLatitude(), location.getLongitude());
                        // The fix can arrive after unbind has nulled the label; the address is kept above.
                        if (txtLocation != null) txtLocation.setText(location.getStreet()
                                + "(" + location.getCity() + ")");
                        // Stopping the client and resetting the count lets a later locate start
                        // again.
                        locationClient.stop();
                        locateRetryCount = 0;
                    } else {
                        //定位失败
                        if (locateRetryCount > 5) {
                            // Stops on the sixth failed callback, for example when the count
                            // reaches 6 and 6 > 5; counts 1 to 5 keep the client running.
                            locationClient.stop();
                            locateRetryCount = 0;
                        }
                    }
                }
                LogUtil.log(TAG, "countLocation:" + locateRetryCount);
            }
        });
    }


    /**
     * hasMoreGoods and page are reset before any request is sent; the goods request inside refresh
     * relies on isRefreshing already being true from onRefresh.
     */
    private void loadData() {
        hasMoreGoods = false;
        page = 1;
        loadBanners();
        loadActionItems();
        loadHotItems();
        refresh();
        loadUserCount();
    }

    /**
     * Type 3 of app/index_img feeds the action grid, and a null or data-less result keeps the old
     * items.
     */
    private void loadActionItems() {
        HttpClient2.get().url("app/index_img").addParam("type", 3)
                .build().execute(new BeanCallback<ListBean<BeanAd>>() {
            @Override
            public void onResponse(ListBean<BeanAd> result, int id) {
                super.onResponse(result, id);
                if (result != null && result.getData() != null) {
                    actionAdapter.setItems(result.getData());
                }
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
            }
        });
    }

    public void loadAreas() {
        HttpClient2.get().url("app/arealist").addParam("open", 3)
                .build().execute(new BeanCallback<ListBean<BeanArea>>() {
            @Override
            public void onResponse(ListBean<BeanArea> result, int id) {
                // The area list is converted to ContentValues and handed to AreaDao.saveAll; without
                // data the stored areas stay.
                List<ContentValues> values = new AreaConverter().toContentValues(result);
                if (values != null) {
                    areaStore.saveAll(values);
                }
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
            }
        });
    }

    /**
     * Requests goods page page with order 2. For example, a first refresh returns 20 items, which
     * replace the grid, set hasMoreGoods and move page to 2; a load-more returning 7 items appends
     * them, moves page to 3 and ends with no more data.
     */
    public void refresh() {
        HttpClient2.get().url("app/good_list").addParam("order", 2)
                .addParam("p", page).id(page).build().execute(new BeanCallback<ListBean<BeanGoods>>() {
            @Override
            public void onResponse(ListBean<BeanGoods> result, int id) {
                super.onResponse(result, id);
                LogUtil.log(TAG, "isDetached:" + isDetached() + ":isRemoving:" + isRemoving());
                if (result != null && result.getData() != null) {
                    // A page with at least 20 items counts as possibly followed by another; fewer
                    // items end paging.
                    hasMoreGoods = result.getData().size() >= 20;
                    // An empty page changes neither the items nor page.
                    if (result.getData().size() > 0) {
                        if (isRefreshing) {
                            goodsAdapter.setItems(result.getData());
                        } else {
                            goodsAdapter.addAll(result.getData());
                        }
                        page++;
                    }

                } else {
                    // A null result on the first page empties the grid; on later pages the loaded
                    // items stay.
                    if (page == 1) {
                        goodsAdapter.clear();
                    }
                }
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
                // The response can arrive after unbind has nulled the layout, so nothing is
                // finished then.
                if (refreshLayout == null) return;
                if (isRefreshing) {
                    refreshLayout.finishRefresh();
                    // After a refresh the no-more-data state is cleared, so load-more works again
                    // even if an earlier page had ended paging.
                    refreshLayout.setNoMoreData(false);
                }
                // This runs for both refresh and load-more, so the footer always reflects the
                // latest page size.
                if (hasMoreGoods) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * Type 1 of app/index_img supplies the banner pictures.
     */
    public void loadBanners() {
        HttpClient2.get().url("app/index_img").addParam("type", 1)
                .build().execute(new BeanCallback<ListBean<BeanAd>>() {
            @Override
            public void onResponse(ListBean<BeanAd> result, int id) {
                super.onResponse(result, id);
                if (result != null && result.getData() != null) {
                    showBanners(result.getData());
                }
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
            }
        });
    }

    /**
     * Type 2 of app/index_img, sent as POST, fills the hot list; a null result keeps the previous
     * items.
     */
    public void loadHotItems() {
        HttpClient2.post().url("app/index_img").putParam("type", 2)
                .build().execute(new BeanCallback<ListBean<BeanAd>>() {
            @Override
            public void onResponse(ListBean<BeanAd> result, int id) {
                super.onResponse(result, id);
                LogUtil.log(TAG, "adre:isDetached:" + isDetached() + ":isRemoving:" + isRemoving());
                if (result != null && result.getData() != null) {
                    hotAdapter.setItems(result.getData());
                }
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
            }
        });
    }

    public void loadUserCount() {
        // Logged-out users get no count request, and the badge keeps its layout state.
        if (!PrefsStore.getBoolean("KEY_is_login", false))
            return;
        HttpClient2.post().url("app/allcount").putParam("uid", MyApplication.getUid())
                .build().execute(new BeanCallback<DataBean<BeanMyCount>>() {
            @Override
            public void onResponse(DataBean<BeanMyCount> result, int id) {
                super.onResponse(result, id);
                // A voucher count above 0 shows the badge with the number, for example 3 shows
                // "3"; 0 or less hides it.
                if (result != null && result.getData() != null && mTxtCount != null) {
                    if (result.getData().getVoucher() > 0) {
                        mTxtCount.setVisibility(View.VISIBLE);
                        mTxtCount.setText("" + result.getData().getVoucher());
                    } else {
                        mTxtCount.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    private void initBanner() {
        setupBanner(mainMenu0Ad);
    }

    private void showBanners(List<BeanAd> list) {
        // After the views are released the banner data is dropped and bannerAds keeps its previous
        // list.
        if (mainMenu0Ad == null) return;
        // Replacing bannerAds together with the picture list keeps the click indices aligned with
        // the ads.
        this.bannerAds = list;
        mainMenu0Ad.removeAllViews();
        List<String> picList = new ArrayList<>();
        for (BeanAd beanAd : list) {
            picList.add(beanAd.getPic());
        }
        mainMenu0Ad.setImageList(picList);
    }


    /**
     * Configures play type 1 and a 3000 ms interval, shows one local drawable until showBanners
     * replaces the image list, and maps banner clicks to bannerAds by index.
     */
    private void setupBanner(AbSlidingPlayView sv) {
        //设置播放方式
        sv.setPlayType(1);
        //设置间隔时间3s
        sv.setSleepTime(3000);

        List<String> list = new ArrayList<>();
        String drawablePath = "drawable://2131623996";
        list.add(drawablePath);
        sv.setImageList(list);
        sv.startPlay();

        //设置图片点击监听
        sv.setOnItemClickListener(new BannerItemClickListener() {
            @Override
            public void onClick(int index) {
                Log.i("广告位置：", "" + index);
                // Before banner data arrives, bannerAds is empty and clicks are ignored.
                if (bannerAds != null && bannerAds.size() > 0) {
                    ActivityMain.handleAdClick(getActivity(), bannerAds.get(index));
                }
            }
        });
    }

}
