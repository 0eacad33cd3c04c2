/*
 * A fixed-size popup that lists barter causes, lets one be checked, and on confirm reports the
 * first checked cause's id and reason to a registered listener. The base constructor inflates the
 * layout and calls initViews, which wires the cancel and confirm buttons and creates the adapter;
 * setCauses and selectCause then work on that adapter's items. Showing dims the host window to 0.8
 * alpha, and dismissing restores it to 1.0.
 */
package cn.milelia;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.rallazo.BarterCauseAdapter;
import cn.landerix.BeanBarterCause;
import cn.yzgx.R;

import java.util.List;

public class BarterCausePopup extends BasePopupWindow implements View.OnClickListener {
    private BarterCauseAdapter causeAdapter;
    private CauseSelectListener listener;

    public BarterCausePopup(Activity activity,int width,int height) {
        super(activity,width,height);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Runs after the base class has called setOutsideTouchable(true), so this call wins and
        // outside touches do not close the popup; getOutsideView returns null, so no outside view
        // closes it either.
        setOutsideTouchable(false);
        setFocusable(true);
        initCauseList(view);
    }

    private void initCauseList(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        RecyclerView cusList = (RecyclerView)view.findViewById(R.id.week_rv);
        // The adapter exists only once initViews has run inside the base constructor, which is why
        // setCauses checks it for null.
        causeAdapter = new BarterCauseAdapter(activity);
        cusList.setLayoutManager(new LinearLayoutManager(activity));
        cusList.setAdapter(causeAdapter);
    }

    /**
     * Checks every item whose id equals id and unchecks the rest; for example, ids "1" and "2"
     * with id "2" leave only the second checked. An unknown id clears every item, and
     * TextUtils.equals treats two nulls as equal.
     */
    public void selectCause(String id) {
        List<BeanBarterCause> data = causeAdapter.getItems();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String mId = data.get(i).getId();
                data.get(i).setCheck(TextUtils.equals(mId,id));
            }
        }
        // The adapter is refreshed even when the list is empty.
        causeAdapter.notifyDataSetChanged();
    }

    public void setCauses(List<BeanBarterCause> causes) {
        if (causeAdapter != null) {
            causeAdapter.setItems(causes);
        }
    }

    @Override
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(activity, R.anim.pop_enter);
    }

    @Override
    protected View getOutsideView() {
        return null;
    }
    @Override
    public Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(activity,R.anim.pop_exit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_barter_cause_pop;
    }

    @Override
    public View getAnimationView() {
        return contentView;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the activity window only after the popup is shown.
        setBackgroundAlpha(0.8f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The alpha is restored as soon as dismiss is called, not when an exit animation finishes.
        setBackgroundAlpha(1.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
               dismiss();
                break;
            case R.id.confirm:
                // Dismissing first does not lose the selection, because the checked flags stay on
                // the adapter's items that submitSelection reads.
                dismiss();
                submitSelection();
                break;
        }
    }

    /**
     * Reports only the first checked item; if none is checked, the listener is not called.
     */
    private void submitSelection() {
        List<BeanBarterCause> data = causeAdapter.getItems();
        for (int i = 0;i < data.size();i++) {
            if (data.get(i).isCheck()) {
                if (listener != null) listener.onCauseSelected(data.get(i).getId(), data.get(i).getReason());
                break;
            }
        }
    }


    public void setOnCauseSelectListener(CauseSelectListener listener) {
        this.listener = listener;
    }

    public interface CauseSelectListener {
        void onCauseSelected(String id,String reason);
    }
}
