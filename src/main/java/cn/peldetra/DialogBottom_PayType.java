/*
 * Shows a bottom sheet that lists payment types with the member's balance and reports the chosen
 * type when Sure is pressed. The list comes from setPayTypes if one was given before the view is
 * created, otherwise from a GET to app/payment. The balance comes from a POST to member/member on
 * every view creation and is handed to the adapter. Tapping a row only records it in
 * selectedPayType; Sure passes that to the listener and closes, and Cancel closes without
 * reporting.
 */
package cn.peldetra;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.landerix.BeanPayType;
import cn.landerix.BeanUser;
import cn.norrilor.order.adapter.PayTypeAdapter;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;

import java.util.List;

public class DialogBottom_PayType extends DialogFragment {




    /**
     * Set to the first entry once the list is known and null before that or for an empty list, so
     * pressing Sure then only closes the sheet.
     */
    private BeanPayType selectedPayType;
    private RecyclerView recyclerView;
    private TextView cancelText;
    private TextView titleText;
    private PayTypeAdapter adapter;

    private TextView sureText;

    /**
     * Read once in onCreateView; setting it later changes neither the adapter nor the selection.
     */
    List<BeanPayType> payTypes;
    private DialogBottom_PayType.OnPayTypeSelectedListener listener;

    /**
     * The row position is not needed; only the chosen entry is kept until Sure is pressed.
     */
    private void onPayTypeChosen(int position, BeanPayType payType) {
        this.selectedPayType = payType;
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onSureClicked(View v) {
        // Without a listener or a selection, Sure just closes the sheet.
        if (listener != null && selectedPayType != null) listener.onPayTypeSelected(selectedPayType);
        dismiss();
    }


    /**
     * The arguments bundle is empty; the list and listener come through the chained setters
     * instead.
     */
    public static DialogBottom_PayType newInstance() {

        Bundle args = new Bundle();

        DialogBottom_PayType fragment = new DialogBottom_PayType();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, once the dialog window exists, docking it to the bottom at full
        // screen width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        //这里使用了一个透明的背景作为背景
        window.setBackgroundDrawable(new ColorDrawable(0));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_paytype, container, false);
        cancelText = (TextView) view.findViewById(R.id.txt_cancel);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        sureText = (TextView) view.findViewById(R.id.txt_sure);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new PayTypeAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Row taps only update selectedPayType; nothing is reported until Sure.
        adapter.setItemClickListener((PayTypeAdapter.OnPayCheckListener) this::onPayTypeChosen);
        cancelText.setOnClickListener(this::onCancelClicked);
        sureText.setOnClickListener(this::onSureClicked);
        // A list given through setPayTypes skips the request. Its first entry, if any, is
        // preselected.
        if (payTypes == null) {
            loadPayTypes();
        } else {
            adapter.setData(payTypes);
            selectedPayType = payTypes.isEmpty() ? null : payTypes.get(0);

        }
        DialogUtils.initView(view);
        // Runs on every view creation, whether the list came from the caller or from the server.
        loadMoney();
        return view;


    }

    private void loadPayTypes() {
        HttpClient2.get()
                .url("app/payment")
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void showBeanInfo(Bean bean, int unique) {
                        onPayTypesLoaded((ListBean) bean, unique);
                    }

                    @Override
                    public void onResponse(Object beanData, int unique) {
                        onPayTypesLoaded((ListBean) beanData, unique);
                    }

                    public void onPayTypesLoaded(ListBean<BeanPayType> bean, int unique) {
                        // The BeanCallback base handling runs first. It is reached through super
                        // rather than the showBeanInfo override above, which would call back into
                        // this method.
                        super.showBeanInfo(bean, unique);
                        // A null response or null data keeps the previous list and selection. An
                        // empty list leaves nothing selected.
                        if (bean != null && bean.getData() != null) {
                            payTypes = bean.getData();
                            adapter.setData(payTypes);
                            selectedPayType = payTypes.isEmpty() ? null : payTypes.get(0);
                        }
                    }
                });
    }

    /**
     * Returns this so calls can be chained after newInstance.
     */
    public DialogBottom_PayType setListener(OnPayTypeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Takes effect only if called before the view is created; an empty list shows no rows and
     * leaves nothing selected.
     */
    public DialogBottom_PayType setPayTypes(List<BeanPayType> payTypes) {
        this.payTypes = payTypes;
        return this;
    }

    public void loadMoney() {
        HttpClient2.post()
                .url("member/member")
                .addParam("uid", MyApplication.getUid())
                .build()
                .execute(new BeanCallback() {

                    @Override
                    public void showBeanInfo(Bean bean, int unique) {
                        onMemberLoaded((DataBean) bean, unique);
                    }

                    @Override
                    public void onResponse(Object beanData, int unique) {
                        onMemberLoaded((DataBean) beanData, unique);
                    }

                    public void onMemberLoaded(DataBean<BeanUser> bean, int unique) {

                        super.showBeanInfo(bean, unique);
                        // A null reply or missing member data leaves the adapter's balance
                        // untouched.
                        if (bean != null && bean.getData() != null) {
                            double balance = bean.getData().getMoney();
                            adapter.setBalance(balance);
                        }
                    }

                    @Override
                    public void onAfter(int unique) {
                        super.onAfter(unique);
                    }
                });
    }

    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(BeanPayType payType);
    }


}
