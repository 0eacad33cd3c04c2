/*
 * Reuses all of FragmentUserMsg's entry routing and login check; only the inflated layout differs,
 * through getLayoutId.
 */
package cn.norrilor;

import android.support.v4.app.Fragment;

import cn.yzgx.R;

/**
 * 我的 -- 商家面板：在买家入口外加上"我的商品"。
 */
public class FragmentTraderMsg extends FragmentUserMsg {

    public static Fragment getInstance() {
        return new FragmentTraderMsg();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_msg;
    }
}
