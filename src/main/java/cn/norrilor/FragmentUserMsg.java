/*
 * Inflates a panel of entries and opens the screen mapped to the tapped entry's view id.
 * onCreateView makes this fragment the click listener of each mapped id found in the layout.
 * onClick sends users who are not logged in to ActivityLogin and otherwise starts the mapped
 * activity. For a Fragment class it instead passes a new instance to the host, which must
 * implement OnFragmentChangeListener or the cast fails. Subclasses change only getLayoutId.
 */
package cn.norrilor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norrilor.login.ActivityLogin;
import cn.norrilor.topic.F_ring;
import cn.norrilor.topic.F_ring_re;
import cn.norrilor.ui.Activity_list_collect;
import cn.norrilor.user.ActivityBecomeTrader;
import cn.norrilor.user.ActivityMyCoupons;
import cn.norrilor.user.ActivityMyGoods;
import cn.norrilor.user.ActivityMyQrCode;
import cn.norrilor.user.ActivityMyTeam;
import cn.norrilor.user.ActivityMyTopics;
import cn.yzgx.R;

import com.app.PrefsStore;

/**
 * 我的 -- 买家面板：各入口打开对应页面（未登录先登录）。
 */
public class FragmentUserMsg extends Fragment implements View.OnClickListener {

    /**
     * Static, filled once when the class loads and shared with FragmentTraderMsg; keys are view
     * ids and values are Activity or Fragment classes.
     */
    private static final SparseArray<Class<?>> ENTRIES = new SparseArray<>();

    static {
        ENTRIES.put(R.id.item_collect, Activity_list_collect.class);
        ENTRIES.put(R.id.item_coupons, ActivityMyCoupons.class);
        ENTRIES.put(R.id.item_topics, ActivityMyTopics.class);
        ENTRIES.put(R.id.item_qrcode, ActivityMyQrCode.class);
        ENTRIES.put(R.id.item_team, ActivityMyTeam.class);
        ENTRIES.put(R.id.item_become_trader, ActivityBecomeTrader.class);
        ENTRIES.put(R.id.item_my_goods, ActivityMyGoods.class);
        ENTRIES.put(R.id.item_ring, F_ring_re.class);
        ENTRIES.put(R.id.item_ring_follow, F_ring.class);
    }

    public static Fragment getInstance() {
        return new FragmentUserMsg();
    }

    /**
     * Overridden by FragmentTraderMsg; the same ENTRIES table is applied to whichever layout this
     * returns.
     */
    protected int getLayoutId() {
        return R.layout.fragment_user_msg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        for (int i = 0; i < ENTRIES.size(); i++) {
            View item = view.findViewById(ENTRIES.keyAt(i));
            // Ids absent from the layout are skipped, so one table serves layouts that show only
            // some of the entries.
            if (item != null) item.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The login flag is read on every click, so logging in takes effect without recreating the
        // fragment. The lookup always finds a class, because only ENTRIES views get this listener.
        Class<?> target = PrefsStore.getBoolean("KEY_is_login", false) ? ENTRIES.get(v.getId()) : ActivityLogin.class;
        // 圈子页是 fragment，交给主界面显示
        if (Fragment.class.isAssignableFrom(target)) {
            ((OnFragmentChangeListener) getActivity()).onFragmentChanged(Fragment.instantiate(getActivity(), target.getName()));
        } else {
            startActivity(new Intent(getActivity(), target));
        }
    }
}
