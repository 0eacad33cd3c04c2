/*
 * Binds the views of ActivityTopicSend's layout to its fields and sends taps on two of them to its
 * onViewClicked(View). The constructor runs the base binding first, then looks each view up by
 * resource id under the given root. unbind undoes this in reverse order: it clears this class's
 * fields and listeners before the base class's, and it may be called only once.
 */
package cn.norrilor.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyladex.lija.myui.InputContentView;
import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityTopicSend_ViewBinding extends BaseRefreshActivity_ViewBinding {
    private ActivityTopicSend target;
    private View viewPostSelect;
    private View viewRefer;

    public ActivityTopicSend_ViewBinding(ActivityTopicSend target) {
        // Uses the activity window's decor view as the search root, so the content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityTopicSend_ViewBinding(final ActivityTopicSend target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if its view is missing or has another type; the quoted text names the
        // field in that error.
        target.inputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'inputContent'", InputContentView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.txtPostName = Utils.findRequiredViewAsType(source, R.id.txt_post_name, "field 'txtPostName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.txt_post_select, "field 'txtPostSelect' and method 'onViewClicked'");
        target.txtPostSelect = Utils.castView(view, R.id.txt_post_select, "field 'txtPostSelect'", TextView.class);
        viewPostSelect = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled. Both clickable views share the one handler, which receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_refer, "field 'txtRefer' and method 'onViewClicked'");
        target.txtRefer = Utils.castView(view, R.id.txt_refer, "field 'txtRefer'", TextView.class);
        viewRefer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityTopicSend target = this.target;
        // A second unbind finds target already null and fails here rather than clearing the views
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputContent = null;
        target.recyclerView = null;
        target.txtPostName = null;
        target.txtPostSelect = null;
        target.txtRefer = null;

        // The raw views are kept in their own fields so their listeners can still be detached
        // here, even though the target's references were just cleared.
        viewPostSelect.setOnClickListener(null);
        viewPostSelect = null;
        viewRefer.setOnClickListener(null);
        viewRefer = null;

        super.unbind();
    }
}
