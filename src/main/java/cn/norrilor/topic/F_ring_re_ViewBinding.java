/*
 * Looks up the banner, the ad container, two RecyclerViews and the refresh layout in F_ring_re's
 * layout by resource id, and stores them in the fragment's fields; unbind clears them again. There
 * are no click listeners, so unbind only nulls fields. It must be called at most once, because a
 * second call finds target already null and throws.
 */
package cn.norrilor.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ui.banner.view.AbSlidingPlayView;

public class F_ring_re_ViewBinding implements Unbinder {
    private F_ring_re target;

    /**
     * Each lookup throws if its view is missing or has another type, so the layout must contain
     * all five ids.
     */
    public F_ring_re_ViewBinding(F_ring_re target, View source) {
        this.target = target;

        target.abSlidingPlayView = Utils.findRequiredViewAsType(source, R.id.abSlidingPlayView, "field 'abSlidingPlayView'", AbSlidingPlayView.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
        target.rcTopicCate = Utils.findRequiredViewAsType(source, R.id.rc_topic_cate, "field 'rcTopicCate'", RecyclerView.class);
        target.rcTopic = Utils.findRequiredViewAsType(source, R.id.rc_topic, "field 'rcTopic'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source,R.id.refreshLayout,"field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        F_ring_re target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.abSlidingPlayView = null;
        target.adLayout = null;
        target.rcTopicCate = null;
        target.rcTopic = null;
        target.refreshLayout = null;
    }
}
