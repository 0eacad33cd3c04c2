/*
 * Tabbed panel under goods details that switches one container between three child fragments:
 * description, parameters and after-sales service. Each tab click calls selectTab with 0, 1 or 2,
 * which colours the chosen tab, creates that child once from goodsId and reuses it, and replaces
 * the container through the child fragment manager. Because replace removes the previous child's
 * view, going back to a tab runs its onCreateView again, and each child starts its data request
 * there, so the data is fetched again.
 */
package cn.norrilor.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.yzgx.R;

/**
 * 商品详情-->参数、详情、售后
 */

public class F_goods_params_2 extends Fragment {
    private String TAG = F_goods_params_2.class.getSimpleName();
    private View view;

    /**
     * The selected tab is drawn in txtColor_bar and the other two in txtColor_txt.
     */
    private TextView detailTab;     //商品详情tab
    private TextView paramsTab;     //商品参数tab
    private TextView serverTab;     //售后服务tab

    /**
     * Taken in onCreate so it is ready when onCreateView calls selectTab.
     */
    private FragmentManager childFragmentManager;
    /**
     * Each child is created on its first selection and kept in its field, so later selections
     * reuse the same instance.
     */
    private F_goods_params_detail_2 detailFragment;     //商品详情
    private F_goods_params_params_2 paramsFragment;     //商品参数
    private F_goods_params_server_2 serverFragment;     //售后服务

    /**
     * Passed to each child fragment as its goodsRecordId argument; stays null if no arguments were
     * set.
     */
    private String goodsId;

    public static F_goods_params_2 newInstance(String id) {
        F_goods_params_2 fragment = new F_goods_params_2();
        Bundle args = new Bundle();
        args.putString("goodsId", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsId = getArguments().getString("goodsId");
        }
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_goods_params, container, false);
        initTabs();
        return view;
    }

    public void initTabs() {
        detailTab = (TextView) view.findViewById(R.id.txt_goods_detail);
        paramsTab = (TextView) view.findViewById(R.id.txt_goods_params);
        serverTab = (TextView) view.findViewById(R.id.txt_goods_server);

        detailTab.setOnClickListener(tabClickListener);
        paramsTab.setOnClickListener(tabClickListener);
        serverTab.setOnClickListener(tabClickListener);

        // The description tab is shown first.
        selectTab(0);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.txt_goods_detail://商品详情
                    selectTab(0);
                    break;
                case R.id.txt_goods_params://商品参数
                    selectTab(1);
                    break;
                case R.id.txt_goods_server://售后服务
                    selectTab(2);
                    break;
            }
        }
    };


    /**
     * Positions other than 0, 1 and 2 change nothing.
     */
    private void selectTab(int pos) {
        FragmentTransaction transaction;
        switch (pos) {
            case 0:
                detailTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txtColor_bar));
                paramsTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txtColor_txt));
                serverTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txtColor_txt));
                //商品详情
                if (detailFragment == null) {
                    detailFragment = F_goods_params_detail_2.newInstance(goodsId);
                }
                transaction = childFragmentManager.beginTransaction();
                // replace removes whichever child currently fills layout_goods_detail and adds
                // this one under its simple class name.
                transaction.replace(R.id.layout_goods_detail, detailFragment, F_goods_params_detail_2.class.getSimpleName())
                        .commit();
                break;
            case 1:
                detailTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txtColor_txt));
                paramsTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txtColor_bar));
                serverTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txtColor_txt));
                //商品参数
                if (paramsFragment == null) {
                    paramsFragment = F_goods_params_params_2.newInstance(goodsId);
                }
                transaction = childFragmentManager.beginTransaction();
                // This child is tagged with a fixed string rather than its class name.
                transaction.replace(R.id.layout_goods_detail, paramsFragment, "F_goods_params_params").commit();
                break;
            case 2:
                detailTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txtColor_txt));
                paramsTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txtColor_txt));
                serverTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.txtColor_bar));
                //商品售后
                if (serverFragment == null) {
                    serverFragment = F_goods_params_server_2.newInstance(goodsId);
                }
                transaction = childFragmentManager.beginTransaction();
                transaction.replace(R.id.layout_goods_detail, serverFragment, F_goods_params_server_2.class.getSimpleName()).commit();
                break;
        }
    }
}
