/*
 * Connects ActivityBarterAdd to its layout. The constructor looks up each view field by id, checks
 * its type and assigns it, and gives four of the views a debounced listener that calls the
 * activity's onViewClicked. unbind reverses this by nulling the fields and detaching those
 * listeners, and may run only once. The parent binding is set up first and torn down last.
 */
package cn.norrilor.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityBarterAdd_ViewBinding extends BaseRefreshActivity_ViewBinding {
    /**
     * Kept so unbind can clear the activity's fields; null after unbind.
     */
    private ActivityBarterAdd target;

    /**
     * The four clickable views are kept so unbind can remove their listeners once the activity
     * fields are cleared.
     */
    private View causeLLView;
    private View goodLLView;
    private View addressLlView;
    private View referBtnView;

    /**
     * Binds against the window's decor view, so every id is searched in the whole window.
     */
    public ActivityBarterAdd_ViewBinding(ActivityBarterAdd target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityBarterAdd_ViewBinding(final ActivityBarterAdd target, View source) {
        // The parent binding runs first for the inherited part of the activity.
        super(target, source);

        this.target = target;

        View view;
        // A missing id or wrong view type makes the lookup throw IllegalStateException, with the
        // description string in the message.
        target.imgGoods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'imgGoods'", ImageView.class);
        target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txt_goodsname, "field 'txtGoodsName'", TextView.class);
        target.txtGoodsNum = Utils.findRequiredViewAsType(source, R.id.txt_goods_num, "field 'txtGoodsNum'", TextView.class);
        target.txtParamsTag = Utils.findRequiredViewAsType(source, R.id.txt_params_tag, "field 'txtParamsTag'", TextView.class);
        target.txtParams = Utils.findRequiredViewAsType(source, R.id.txt_params, "field 'txtParams'", TextView.class);
        target.causeTv = Utils.findRequiredViewAsType(source, R.id.causeTv, "field 'causeTv'", TextView.class);
        // Each clickable view is found once, cast into its field and kept for listener removal.
        view = Utils.findRequiredView(source, R.id.causeLL, "field 'causeLL' and method 'onViewClicked'");
        target.causeLL = Utils.castView(view, R.id.causeLL, "field 'causeLL'", LinearLayout.class);
        causeLLView = view;
        // The debounced listener drops a click that arrives before the previous one is handled, so
        // a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.goodTv = Utils.findRequiredViewAsType(source, R.id.goodTv, "field 'goodTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.goodLL, "field 'goodLL' and method 'onViewClicked'");
        target.goodLL = Utils.castView(view, R.id.goodLL, "field 'goodLL'", LinearLayout.class);
        goodLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
        target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_addr, "field 'txtAddress'", TextView.class);
        target.imgNumTv = Utils.findRequiredViewAsType(source, R.id.img_num, "field 'imgNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.address_ll, "field 'addressLl' and method 'onViewClicked'");
        target.addressLl = Utils.castView(view, R.id.address_ll, "field 'addressLl'", LinearLayout.class);
        addressLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.refer_btn, "field 'referBtn' and method 'onViewClicked'");
        target.referBtn = Utils.castView(view, R.id.refer_btn, "field 'referBtn'", TextView.class);
        referBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ll is the anchor view passed to the cause popup and to AvatarPicker.
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.imgRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'imgRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ActivityBarterAdd target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgGoods = null;
        target.txtGoodsName = null;
        target.txtGoodsNum = null;
        target.txtParamsTag = null;
        target.txtParams = null;
        target.causeTv = null;
        target.causeLL = null;
        target.goodTv = null;
        target.goodLL = null;
        target.txtName = null;
        target.txtPhone = null;
        target.txtAddress = null;
        target.imgNumTv = null;
        target.addressLl = null;
        target.contentEt = null;
        target.referBtn = null;
        target.ll = null;
        target.imgRv = null;

        // Removing the listeners drops their references to the activity held through target.
        causeLLView.setOnClickListener(null);
        causeLLView = null;
        goodLLView.setOnClickListener(null);
        goodLLView = null;
        addressLlView.setOnClickListener(null);
        addressLlView = null;
        referBtnView.setOnClickListener(null);
        referBtnView = null;

        // The parent unbind runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
