/*
 * Shows the phone number stored under User_phone and opens DF_bind_phone when tapped. On a
 * successful bind, the listener shows the new number and sets result code 19 without finishing.
 * The caller therefore receives the code only after the user leaves the screen.
 */
package cn.norrilor.user;

import android.widget.TextView;

import cn.peldetra.DF_bind_phone;
import cn.yzgx.R;

import com.app.PrefsStore;
import com.belrovel.base.BaseRefreshActivity;

/**
 * 显示已绑定的手机号，经 DF_bind_phone 更换；更换成功以 19 返回（新号码已由对话框写入 User_phone）.
 */
public class Activity_modify_phone extends BaseRefreshActivity {
    TextView txtModifyInfo;
    TextView txtModifyPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle("手机号");
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // If no number has been stored, the default "" leaves the text empty.
        txtModifyInfo.setText(PrefsStore.getString("User_phone", ""));
    }

    public void onViewClicked() {
        new DF_bind_phone(new DF_bind_phone.PhoneBoundListener() {
            @Override
            public void onPhoneBound(String phone) {
                if (txtModifyInfo != null) txtModifyInfo.setText(phone);
                setResult(19);
            }
        }).show(getSupportFragmentManager(), "DF_bind_phone");
    }
}
