/*
 * Supplies the common lifecycle for the app's activities. onPreCreate runs first. onCreate then
 * sets the layout from getLayoutId, binds ButterKnife views, styles the status bar, passes the
 * launch intent to handleIntent and finally calls onAfterCreate. onNewIntent stores each later
 * intent and routes it through the same handleIntent hook. The static resumed flag is shared by
 * all these activities and follows onResume and onPause, which also report to MobclickAgent.
 * Helpers cover hiding the keyboard, a stored-login gate, blank-field checks and plain navigation.
 */
package com.belrovel.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import cn.norrilor.login.ActivityLogin;
import cn.yzgx.R;

import com.app.PrefsStore;
import com.app.degexce.LogUtil;
import com.tools.StatusBarHelper;
import com.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the runtime subclass's simple name, so the onActivityResult log names the concrete
     * screen.
     */
    public String TAG = this.getClass().getSimpleName();
    /**
     * Static, so it reflects whichever activity of this family last resumed or paused. Switching
     * screens pauses the old one before the new one resumes, which leaves the flag true.
     */
    public static boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreCreate();
        // A zero id skips both setContentView and ButterKnife.bind, so bound fields stay null.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // Binding must follow setContentView because the views it looks up exist only once the
            // layout is inflated.
            ButterKnife.bind(this);
        }

        StatusBarHelper.setup(this);
        handleIntent(getIntent());
        onAfterCreate();
    }

    public abstract int getLayoutId();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }


    public void onPreCreate() {

    }

    public void onAfterCreate() {

    }

    public void handleIntent(Intent intent) {
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, "onActivityResult：requestCode:" + requestCode + "\tresultCode:" + resultCode);

    }


    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // back() is also the toolbar's left-button action in BaseBarActivity, so overriding it
        // changes both paths.
        back();
    }

    public void back() {
        finish();
    }

    /**
     * hide input method
     */
    public void hideSoft(View view) {
        InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (input != null && input.isActive()) {
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 检查是否登录
     */
    public boolean checkLogin() {
        // Login state is the stored "KEY_is_login" flag. If it is missing, the user counts as
        // logged out: ActivityLogin is opened and false is returned so the caller can stop.
        if (PrefsStore.getBoolean("KEY_is_login", false)) {
            return true;
        } else {
            startActivity(new Intent(this, ActivityLogin.class));
            return false;
        }

    }

    /**
     * 检查 是否为空
     */
    protected boolean checkNotBlank(String... args) {
        if (args == null) {
            ToastUtil.show(getString(R.string.error_blank_msg));
            return false;
        }
        // A null or empty string fails, but whitespace passes. With no arguments the loop never
        // runs and the result is true. For example, checkNotBlank("a", "") toasts and returns
        // false at the second value.
        for (String s : args) {
            if (TextUtils.isEmpty(s)) {
                ToastUtil.show(getString(R.string.error_blank_msg));
                return false;
            }
        }
        return true;
    }

    /**
     * 启动某个Activity
     */
    protected void navigateTo(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

}
