/*
 * Runs the wallet screen: balance from member/member, a recharge entry, a withdrawal flow and an
 * embedded money-log fragment. Withdrawal is a chain of steps: the right button opens the
 * bank-card list for a result, onActivityResult takes the chosen card, askAmount reads and checks
 * the amount against the cached balance, loadFee fetches the fee for that amount, confirmWithdraw
 * shows it, and withdraw posts the request. After a successful withdrawal or a recharge event,
 * reloadAll refreshes the balance and the money log and posts a RefreshEvent for other screens.
 * The EventBus registration made in onAfterCreate is removed in onDestroy.
 */
package cn.norrilor.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyladex.lija.model.M_bank;
import cn.event.RechargeSuccessEvent;
import cn.landerix.BeanUser;
import cn.obbelix.DecimalInputFilter;
import cn.welrolor.RefreshEvent;
import cn.yzgx.R;

import com.app.MyApplication;
import com.loading.LoadingHelper;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

import okhttp3.Request;

/**
 * 我的钱包：余额、充值、提现（选银行卡 → 金额 → 手续费确认 → member/withdraw）和余额明细.
 */
public class ActivityMyWallet extends BaseRefreshActivity {
    /** 选银行卡的请求码；Activity_manager_bank 以 14 返回所选的卡 */
    private static final int REQUEST_BANK = 12;

    TextView txtUserLeft;
    TextView txtUserRight;
    private TextView txtBalance;
    private F_list_moneylog moneyLog;
    /**
     * Last balance read from the server; askAmount uses it for the hint and to reject larger
     * amounts, and it stays 0 until the first load succeeds.
     */
    private double balance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle("我的钱包");
        txtBalance = (TextView) findViewById(R.id.txt_balance);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadBalance();
            }
        });
        // The money-log fragment is added once here, and reloadAll reaches it through this kept
        // reference.
        moneyLog = F_list_moneylog.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_moneylog, moneyLog, "F_list_moneylog").commit();
        // Registered here and unregistered in onDestroy, so recharge events are handled only while
        // this activity exists.
        EventBus.getDefault().register(this);
        loadBalance();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeSuccess(RechargeSuccessEvent event) {
        reloadAll();
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.txt_user_left:
                startActivity(new Intent(this, ActivityRecharge.class));
                break;
            case R.id.txt_user_right:
                startActivityForResult(new Intent(this, Activity_manager_bank.class), REQUEST_BANK);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 14 with data carries a card: an M_bank stored under KEY_bundle inside a
        // Bundle that is itself the KEY_bundle extra.
        if (requestCode == REQUEST_BANK && resultCode == 14 && data != null) {
            Bundle bundle = data.getBundleExtra("KEY_bundle");
            M_bank bank = bundle == null ? null : (M_bank) bundle.getSerializable("KEY_bundle");
            if (bank != null) {
                askAmount(bank);
            }
        }
    }

    private void loadBalance() {
        HttpClient2.request().url("member/member")
                .addParam("uid", MyApplication.getUid())
                .build().execute(new BeanCallback<DataBean<BeanUser>>() {
            @Override
            public void showBeanInfo(DataBean<BeanUser> bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean != null && bean.getData() != null && txtBalance != null) {
                    balance = bean.getData().getMoney();
                    // Locale.ROOT keeps a dot as decimal separator whatever the device locale, so
                    // 12.5 shows as ¥12.50.
                    txtBalance.setText(String.format(Locale.ROOT, "¥%.2f", balance));
                }
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
                // The refresh indicator is reset in onFinish, so a response without data still
                // ends the pull.
                if (refreshLayout != null) resetRefresh();
            }
        });
    }

    /** 余额变动后刷新余额、明细和"我的"页 */
    private void reloadAll() {
        loadBalance();
        // The log is refreshed only when its refresh layout exists, so this does nothing before
        // the fragment has created its view.
        if (moneyLog != null && moneyLog.refreshLayout != null) {
            moneyLog.refreshLayout.autoRefresh();
        }
        EventBus.getDefault().post(new RefreshEvent());
    }

    private void askAmount(final M_bank bank) {
        final EditText edit = new EditText(this);
        // The input type allows digits and a decimal point, and DecimalInputFilter is applied on
        // top of that.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit.setFilters(new InputFilter[]{new DecimalInputFilter()});
        edit.setHint(String.format(Locale.ROOT, "可提现余额 ¥%.2f", balance));
        new AlertDialog.Builder(this)
                .setTitle("提现到 " + bank.getBanks_name() + " " + tail(bank.getBanks_no()))
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String money = edit.getText().toString();
                        // Empty input counts as 0 and gets the amount prompt; with a balance of
                        // 50, an entry of 60 is refused as insufficient and 50 passes.
                        double value = TextUtils.isEmpty(money) ? 0 : Double.parseDouble(money);
                        if (value <= 0) {
                            ToastUtil.show("请输入提现金额");
                        } else if (value > balance) {
                            ToastUtil.show("余额不足");
                        } else {
                            // The raw text, not the parsed double, is passed on, so the fee
                            // request and the withdrawal both carry the amount exactly as typed.
                            loadFee(bank, money);
                        }
                    }
                }).show();
    }

    private void loadFee(final M_bank bank, final String money) {
        HttpClient2.request().url("member/shouxufei")
                .addParam("uid", MyApplication.getUid())
                .addParam("money", money)
                .build().execute(new BeanCallback<DataBean<Double>>() {
            @Override
            public void showBeanInfo(DataBean<Double> bean, int id) {
                super.showBeanInfo(bean, id);
                // A missing response or fee still opens the confirmation dialog, with the fee
                // shown as 0.
                double fee = bean != null && bean.getData() != null ? bean.getData() : 0;
                confirmWithdraw(bank, money, fee);
            }
        });
    }

    private void confirmWithdraw(final M_bank bank, final String money, double fee) {
        // The amount is shown as typed through %s, while the fee is formatted to two decimals.
        new AlertDialog.Builder(this)
                .setTitle("确认提现")
                .setMessage(String.format(Locale.ROOT, "提现金额：¥%s\n手续费：¥%.2f\n到账银行卡：%s %s",
                        money, fee, bank.getBanks_name(), tail(bank.getBanks_no())))
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        withdraw(bank, money);
                    }
                }).show();
    }

    private void withdraw(M_bank bank, String money) {
        HttpClient2.request().url("member/withdraw")
                .addParam("uid", MyApplication.getUid())
                .addParam("money", money)
                .addParam("id", bank.getId())
                .build().execute(new BeanCallback<Bean>(true) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The loading indicator spans the request from onBefore to onAfter, so it is
                // dismissed whatever the status.
                LoadingHelper.show(ActivityMyWallet.this);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean, id);
                // Only status 1 reloads; any other status leaves the balance as it was.
                if (bean != null && bean.getStatus() == 1) {
                    reloadAll();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingHelper.dismiss();
            }
        });
    }

    /** 卡号只显示末四位 */
    private static String tail(String no) {
        // A null number gives an empty string, and a number of four characters or fewer is shown
        // whole; 123456789 becomes 尾号6789.
        if (no == null) return "";
        return no.length() > 4 ? "尾号" + no.substring(no.length() - 4) : no;
    }
}
