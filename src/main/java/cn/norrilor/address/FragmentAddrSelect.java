/*
 * Builds the address-picking panel: the current location, the last receiver address, the user's
 * saved addresses and nearby suggestions supplied by the host. Taps on the current location, a
 * nearby suggestion or the receiver address are checked against the delivery areas in
 * regionChecker. When inside, they go to the host through OnNearbySearchListener; otherwise a
 * toast shows the out-of-range message. onCreateView creates the checker and both adapters before
 * starting three independent jobs: the saved-address request, the delivery-area request and
 * location. When the areas arrive, both lists are redrawn so their row colors match.
 */
package cn.norrilor.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.landerix.BeanAddress;
import cn.norrilor.location.LocationHelper;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.degexce.LogUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.loading.LoadingHelper;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.tools.ToastUtil;

import java.util.List;

public class FragmentAddrSelect extends Fragment {

    public interface OnNearbySearchListener {
        void onNearbyChosen(SuggestionResult.SuggestionInfo suggestion);

        void onAddressChosen(BeanAddress address);

        void onReceiverClick();

        void onLocationChosen(BDLocation location);

        void onLocated(String street, String city);
    }

    TextView txtLocation;//重新定位
    TextView txtAddrCur;//当前地址
    /**
     * Shows the last receiver address as address(city) when one is stored in the application.
     */
    TextView txtAddrReciver;
    TextView txtAddrMore;
    RecyclerView recyclerNearby;
    RecyclerView recyclerReciver;
    /**
     * ButterKnife binding made in onCreateView; unbinding in onDestroyView nulls the bound view
     * fields.
     */
    Unbinder unbinder;
    LinearLayout layoutAddrReciver;
    /**
     * Shared by both adapters and every click check; it has no areas set until loadAddressOptions
     * delivers them.
     */
    DeliveryRangeChecker regionChecker;


    ReceiverAddressAdapter receiverAdapter;
    NearbySuggestionAdapter nearbyAdapter;
    OnNearbySearchListener nearbyListener;
    private String TAG = FragmentAddrSelect.class.getSimpleName();
    /**
     * Last accepted location fix; it stays null until a GPS, network or offline fix arrives.
     */
    private BDLocation currentLocation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here keeps nearbyListener non-null whenever a row or button can be used.
        if (context instanceof OnNearbySearchListener) {
            nearbyListener = (OnNearbySearchListener) context;
        } else {
            throw new ClassCastException(context.getPackageName().toString()
                    + " must implement OnNearbySearch");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_addr_select, container, false);
        unbinder = ButterKnife.bind(this, view);

        //最近地址
        regionChecker = new DeliveryRangeChecker();
        // With no stored receiver address the label keeps its layout text.
        if (!TextUtils.isEmpty(MyApplication.getReceiverAddress()))
            txtAddrReciver.setText(MyApplication.getReceiverAddress() + "(" + MyApplication.getReceiverCity() + ")");

        //我的收货地址列表
        receiverAdapter = new ReceiverAddressAdapter(getContext());
        recyclerReciver.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerReciver.addItemDecoration(new DividerItemDecoration(getContext(), OrientationHelper.VERTICAL));
        recyclerReciver.setItemAnimator(new DefaultItemAnimator());
        recyclerReciver.setAdapter(receiverAdapter);
        receiverAdapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener<BeanAddress>() {
            @Override
            public void onItemClick(int i, BeanAddress item) {
                selectAddress(i, item);
            }

            public void selectAddress(int index, BeanAddress item) {
                nearbyListener.onAddressChosen(item);
            }
        });
        // Started after receiverAdapter is attached, because the response callback writes into
        // that adapter.
        loadReceiverAddresses();

        //附近的点
        nearbyAdapter = new NearbySuggestionAdapter(getContext());
        recyclerNearby.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerNearby.addItemDecoration(new DividerItemDecoration(getContext(), OrientationHelper.VERTICAL));
        recyclerNearby.setItemAnimator(new DefaultItemAnimator());
        recyclerNearby.setAdapter(nearbyAdapter);
        nearbyAdapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener<SuggestionResult.SuggestionInfo>() {
            @Override
            public void onItemClick(int i, SuggestionResult.SuggestionInfo item) {
                chooseNearby(i, item);
            }

            public void chooseNearby(int index, SuggestionResult.SuggestionInfo item) {
                if (regionChecker.isInRange(item.pt)) {
                    nearbyListener.onNearbyChosen(item);
                } else {
                    ToastUtil.show(DeliveryRangeChecker.outOfRangeMessage);
                }
            }
        });
        // The area callback calls refreshAdapters, which also touches nearbyAdapter, so the
        // request starts only after both adapters exist.
        loadAddressOptions();
        // Locating begins with the view; startLocating returns early once a running session has
        // received at least one callback.
        startLocating();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, and the location callback checks txtAddrCur to
        // notice that.
        unbinder.unbind();
    }

    private class NearbySuggestionAdapter extends ClickableRecyclerAdapter<SuggestionResult.SuggestionInfo> {
        int validColor = ContextCompat.getColor(mContext, R.color.color_valid);
        int invalidColor = ContextCompat.getColor(mContext, R.color.color_valid_no);

        public NearbySuggestionAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindItem(SparseViewHolder holder, int i) {
            TextView txt = (TextView) holder.findView(R.id.txt);
            SuggestionResult.SuggestionInfo item = getItems().get(i);
            txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txt.setText(item.key + "  " + item.district);

            // The row background marks whether the suggestion lies inside a delivery area, using
            // the areas loaded so far.
            boolean valid = regionChecker.isInRange(item.pt);
            LogUtil.d(TAG, regionChecker.getAreaCount() + "--" + valid + ":" + DistanceUtil.getDistance(item.pt, regionChecker.getFirstAreaCenter()) + item.key + ":---" + item.district + ":---" + item.address);
            txt.setBackgroundColor(valid ? validColor : invalidColor);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_txt;
        }
    }

    @OnClick({R.id.txt_addr_cur, R.id.txt_addr_more, R.id.txt_location, R.id.layout_addr_reciver})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_addr_cur:
                // Before any accepted fix, a tap on the current-address label does nothing.
                if (currentLocation != null) {
                    LatLng point = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    if (regionChecker.isInRange(point)) {
                        nearbyListener.onLocationChosen(currentLocation);
                    } else {
                        ToastUtil.show(DeliveryRangeChecker.outOfRangeMessage);
                    }
                }
                break;
            case R.id.txt_addr_more:
                // Opens the map search screen with request code 10.
                startActivityForResult(new Intent(getActivity(), ActivityAddrMap.class), 10);
                break;
            case R.id.txt_location:
                // The loading dialog appears on every tap, but a new session starts only when
                // locateRetries is 0. The dialog is dismissed after a failed locate or when
                // setNearbyResults delivers suggestions.
                LoadingHelper.show(getContext());
                if (locateRetries == 0) {
                    startLocating();
                }
                break;
            case R.id.layout_addr_reciver:
                // Checks the coordinates stored with the last receiver address, not the current
                // fix.
                if (regionChecker.isInRange(MyApplication.getReceiverLatLng())) {
                    nearbyListener.onReceiverClick();
                } else {
                    ToastUtil.show(DeliveryRangeChecker.outOfRangeMessage);
                }
                break;
        }
    }

    private void loadAddressOptions() {
        HttpClient2.get().url("app/addresslist")
                .build().execute(new BeanCallback() {

            @Override
            public void showBeanInfo(Bean bean, int whichId) {
                showBeanInfo((ListBean<AddressItem>) bean, whichId);
            }

            @Override
            public void onResponse(Object bean, int whichId) {
                showBeanInfo((ListBean<AddressItem>) bean, whichId);
            }

            public void showBeanInfo(ListBean<AddressItem> bean, int whichId) {
                super.showBeanInfo(bean, whichId);
                if (bean != null && bean.getData() != null) {
                    // Rows already drawn were colored with the old areas, so both lists are
                    // rebound.
                    regionChecker.setAreas(bean.getData());
                    refreshAdapters();
                }
            }

        });
    }

    private class ReceiverAddressAdapter extends ClickableRecyclerAdapter<BeanAddress> {

        int validColor = ContextCompat.getColor(mContext, R.color.color_valid);
        int invalidColor = ContextCompat.getColor(mContext, R.color.color_valid_no);

        public ReceiverAddressAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindItem(SparseViewHolder holder, int i) {
            TextView textView = (TextView) holder.findView(R.id.textView);
            ImageView imgCheck = (ImageView) holder.findView(R.id.img_check);
            BeanAddress item = getItems().get(i);
            textView.setText(item.getAddress());
            // Only the address whose id matches the stored receiver address id gets the check;
            // resource 0 clears the image on recycled rows.
            if (MyApplication.getReceiverAddressId() == item.getId()) {
                imgCheck.setImageResource(R.drawable.ic_check_yes);
            } else {
                imgCheck.setImageResource(0);
            }
            // A saved address is colored from its own latitude and longitude.
            boolean valid = regionChecker.isInRange(new LatLng(item.getLat(), item.getLon()));
            holder.itemView.setBackgroundColor(valid ? validColor : invalidColor);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_txt_selectaddr;
        }
    }

    //刷新adapter
    public void refreshAdapters() {
        // Rebinds every row of both lists so the colors follow the current areas; both adapters
        // must already exist.
        receiverAdapter.notifyDataSetChanged();
        nearbyAdapter.notifyDataSetChanged();
    }

    //加载用户常用地址
    public void loadReceiverAddresses() {
        // Fetches the saved addresses without a page number and replaces all rows when data
        // arrives.
        HttpClient2.post().url("app/address")
                .addParam("uid", MyApplication.getInstance().getUid())
                .addParam("operation", 4)//4获取地址
                .build()
                .execute(new BeanCallback() {

                    @Override
                    public void showBeanInfo(Bean bean, int whichId) {
                        showBeanInfo((ListBean<BeanAddress>) bean, whichId);
                    }

                    @Override
                    public void onResponse(Object bean, int whichId) {
                        showBeanInfo((ListBean<BeanAddress>) bean, whichId);
                    }

                    public void showBeanInfo(ListBean<BeanAddress> bean, int whichId) {
                        super.showBeanInfo(bean, whichId);
                        if (bean != null && bean.getData() != null) {
                            receiverAdapter.setItems(bean.getData());
                        }
                    }

                    @Override
                    public void onFinish(int whichId) {
                        super.onFinish(whichId);
                    }

                });
    }

    //设置推荐列表
    public void setNearbyResults(List<SuggestionResult.SuggestionInfo> suggestions) {
        // Called by the host with search results, which must not be null because their size is
        // logged first; it also dismisses the dialog shown by the relocate tap.
        LogUtil.d(TAG, "Suggestions:size:" + suggestions.size());
        LoadingHelper.dismiss();
        nearbyAdapter.setItems(suggestions);
    }

    /**
     * Counts location callbacks in the current session; nonzero means a session is running, and
     * every stop resets it to 0.
     */
    private int locateRetries = 0;

    private void startLocating() {
        if (locateRetries != 0) return;
        new LocationHelper(getContext(), new LocationHelper.LocationCallback() {
            @Override
            public void onLocationResult(LocationClient mLocClient, BDLocation location) {
                // Every callback counts, including null and unusable fixes.
                locateRetries++;
                // Views gone (onDestroyView): stop locating; a new view starts it again.
                if (txtAddrCur == null) {
                    mLocClient.stop();
                    locateRetries = 0;
                    return;
                }
                if (null != location) {
                    // Only GPS, network and offline fix types are accepted; any other type is
                    // treated as a failed attempt.
                    if (location.getLocType() == BDLocation.TypeGpsLocation
                            || location.getLocType() == BDLocation.TypeNetWorkLocation
                            || location.getLocType() == BDLocation.TypeOffLineLocation) {
                        // Kept so a later tap on the current-address label can range-check it and
                        // pass it on.
                        currentLocation = location;
                        txtAddrCur.setText(location.getStreet());
                        nearbyListener.onLocated(location.getStreet(), location.getCity());
                        mLocClient.stop();
                        locateRetries = 0;
                    } else if (locateRetries > 5) {
                        mLocClient.stop();
                        locateRetries = 0;
                        ToastUtil.show("定位失败");
                        LoadingHelper.dismiss();
                    }
                }
            }
        });
    }
}
