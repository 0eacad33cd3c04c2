/*
 * Shows the rows of the local cart store in a list and keeps the footer (total, settle count,
 * select-all box, empty view) in step with it. onCreateView initialises the store, builds the
 * adapter and registers this fragment as the store's change listener, and onDestroyView
 * unregisters it, so the listener lives only as long as the view. Every user action changes the
 * store first and then calls showRows to reload the list, while the footer values arrive
 * separately through onCartChanged. Settling opens the order screen in cart mode only when items
 * are selected, and go-shopping asks the host activity to switch to tab 0.
 */
package cn.norrilor.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import cn.landerix.BeanCartGoods;
import cn.norrilor.OnFragmentChangeListener;
import cn.norrilor.order.ActivityOrderOk;
import cn.rallazo.CartAdapter;
import cn.yzgx.R;

import com.shop.dao.CartStore;
import com.tools.ToastUtil;

/**
 * 购物车：本地 CartStore 的商品行，数量、勾选、全选、删除、合计与结算。
 */
public class F_shopping_cart extends Fragment implements CartStore.CartChangeListener, View.OnClickListener {

    private CartAdapter adapter;
    private CheckBox boxAll;
    private TextView txtTotal;
    private TextView txtSettle;
    private View layoutEmpty;
    /**
     * Last selected-item count pushed by onCartChanged; settle refuses to go on while it is zero
     * or less.
     */
    private int selectedCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Initialised here, ahead of the first CartStore.instance use in this method.
        CartStore.init(getContext());
        adapter = new CartAdapter(getContext());
        recyclerView.setAdapter(adapter);
        boxAll = (CheckBox) view.findViewById(R.id.box_all);
        txtTotal = (TextView) view.findViewById(R.id.txt_total);
        txtSettle = (TextView) view.findViewById(R.id.txt_settle);
        layoutEmpty = view.findViewById(R.id.layout_empty);
        boxAll.setOnClickListener(this);
        txtSettle.setOnClickListener(this);
        view.findViewById(R.id.txt_delete).setOnClickListener(this);
        view.findViewById(R.id.txt_go_shopping).setOnClickListener(this);
        CartStore.instance.addListener(this);
        showRows();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the rows are read again so changes
        // made while it was hidden appear.
        if (!hidden) showRows();
    }

    @Override
    public void onDestroyView() {
        CartStore.instance.removeListener(this);
        super.onDestroyView();
    }

    /** Reads every row again; the totals come back through onCartChanged. */
    private void showRows() {
        List<BeanCartGoods> rows = CartStore.instance.getGoods(true);
        adapter.setItems(rows);
        layoutEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCartChanged(int size, int count, double total) {
        selectedCount = count;
        txtTotal.setText("合计：¥" + total);
        txtSettle.setText("结算(" + count + ")");
        // Select-all is checked only when there is at least one row and all rows are selected; an
        // empty cart (size 0, count 0) leaves it unchecked.
        boxAll.setChecked(size > 0 && count == size);
        layoutEmpty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.box_all:
                // A CheckBox has already toggled by the time its click listener runs, so isChecked
                // is the new state and goes straight to the store.
                CartStore.instance.setAllChecked(boxAll.isChecked());
                showRows();
                break;
            case R.id.txt_delete:
                CartStore.instance.deleteChecked(true);
                showRows();
                break;
            case R.id.txt_settle:
                if (selectedCount <= 0) {
                    ToastUtil.show("请选择商品");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean(ActivityOrderOk.SHOP_CAR_KEY, true);
                startActivity(new Intent(getActivity(), ActivityOrderOk.class).putExtra("KEY_bundle", bundle));
                break;
            case R.id.txt_go_shopping:
                ((OnFragmentChangeListener) getActivity()).onTabSelected(0);
                break;
        }
    }
}
