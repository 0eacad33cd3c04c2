/*
 * Screen that adds a bank card or edits an existing one, depending on the KEY_id extra read in
 * onAfterCreate. When editing, loadCard fetches the user's whole card list and copies the bank
 * name and card number of the entry whose id matches into the form. The bank name can only be set
 * by picking from a popup over the fixed BANKS list. submit posts all four fields to the same
 * member/bank_card path, adding id only when editing. The inherited refresh and load-more gestures
 * are switched off.
 */
package cn.norrilor.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyladex.lija.model.M_bank;
import cn.cyladex.lija.myui.MyInputEdit;
import cn.peldetra.AdapterPopup;
import cn.rallazo.StringListAdapter;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.app.MyApplication;
import com.loading.LoadingHelper;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.ToastUtil;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/**
 * 添加/修改银行卡。KEY_id 为 0 时添加，否则为要修改的卡 id；保存成功以 15 返回.
 */
public class Activity_bank_addormodify extends BaseRefreshActivity {
    MyInputEdit uiName;
    TextView txtBanktype;
    LinearLayout layoutBanktype;
    MyInputEdit uiBanknum;
    MyInputEdit uiUsernum;
    TextView txtRefer;

    /**
     * The popup shows this list and hands back a position that is looked up in this same list, so
     * the two always agree on which bank was picked.
     */
    private static final List<String> BANKS = Arrays.asList("中国工商银行", "中国农业银行", "中国建设银行", "中国银行");
    private int bankId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_addormodify;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // A missing extra gives 0, which means adding. Any other value is the card to edit and is
        // later sent as the id parameter.
        bankId = getIntent().getIntExtra("KEY_id", 0);
        setBarTitle(bankId == 0 ? "添加银行卡" : "修改银行卡");
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        if (bankId != 0) {
            loadCard();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_banktype:
                // Popup width is 200 dp converted to pixels for this screen; toggle anchors it to
                // the tapped row and closes it if it is already open.
                new AdapterPopup<>(this, new StringListAdapter(this, BANKS),
                        new AdapterPopup.ItemSelectListener() {
                            @Override
                            public void onItemSelected(int pos, String item) {
                                // pos indexes BANKS, the same list the StringListAdapter was built
                                // from, so the chosen item and this text match.
                                txtBanktype.setText(BANKS.get(pos));
                            }
                        }, DensityUtils.dip2px(this, 200)).toggle(view);
                break;
            case R.id.txt_refer:
                submit();
                break;
        }
    }

    /** 修改时从卡列表里取出这张卡填入 */
    private void loadCard() {
        HttpClient2.builder().url("member/bank_card")
                .addParam("uid", MyApplication.getUid())
                .build().execute(new BeanCallback<ListBean<M_bank>>() {
            @Override
            public void showBeanInfo(ListBean<M_bank> bean, int id) {
                super.showBeanInfo(bean, id);
                // With no data the form stays empty, and the user can still fill it by hand.
                if (bean == null || bean.getData() == null) return;
                for (M_bank bank : bean.getData()) {
                    // Card ids arrive as text, so bankId is compared as a string; for example,
                    // bankId 7 matches only a card whose id is "7".
                    if (String.valueOf(bankId).equals(bank.getId())) {
                        txtBanktype.setText(bank.getBanks_name());
                        uiBanknum.setText(bank.getBanks_no());
                    }
                }
            }
        });
    }

    private void submit() {
        String name = uiName.getText().toString().trim();
        String bank = txtBanktype.getText().toString().trim();
        String no = uiBanknum.getText().toString().trim();
        String idNo = uiUsernum.getText().toString().trim();
        // Returns without any request when checkNotBlank rejects the trimmed values.
        if (!checkNotBlank(name, bank, no, idNo)) return;
        RequestBuilder builder = HttpClient2.post().url("member/bank_card")
                .addParam("uid", MyApplication.getUid())
                .addParam("name", name)
                .addParam("banks_name", bank)
                .addParam("banks_no", no)
                .addParam("id_card", idNo);
        // Only editing sends id; adding sends the same parameters without it.
        if (bankId != 0) builder.addParam("id", bankId);
        builder.build().execute(new BeanCallback<Bean>(true) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The button stays disabled while the request is in flight, so repeated taps
                // cannot post the card twice.
                txtRefer.setEnabled(false);
                LoadingHelper.show(Activity_bank_addormodify.this);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean, id);
                // Only status 1 sets result code 15 and closes the screen; any other status keeps
                // the filled form open for another try.
                if (bean != null && bean.getStatus() == 1) {
                    setResult(15);
                    finish();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingHelper.dismiss();
                // Undoes onBefore, so after a rejected save the loading view is gone and the
                // button works again.
                if (txtRefer != null) txtRefer.setEnabled(true);
            }
        });
    }
}
