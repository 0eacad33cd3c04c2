/*
 * Collects the text of one review for the topic whose id arrives in the intent extra "topicId",
 * and posts it. After a successful post it returns result code 200, which makes
 * ActivityTopicDetail refresh. Empty text or a user id of "0" stops it before any request is made;
 * a "0" id also opens the login screen.
 */
package cn.norrilor.topic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cyladex.lija.myui.InputContentView;
import cn.norrilor.login.ActivityLogin;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.degexce.LogUtil;
import com.net.beanbase.Bean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.ToastUtil;

public class ActivityTopicReview extends BaseRefreshActivity {
    /**
     * Read in onAfterCreate and sent as the id parameter of the review request.
     */
    private String topicId;

    InputContentView inputContent;
    /**
     * Returned as the result by onBarRightTextClick. This class never assigns it, so it is 0
     * unless set from outside.
     */
    public int resultCode;
    TextView txtRefer;

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_refer:
                submitReview();
                break;
        }
    }

    private void submitReview() {
        String contentStr = inputContent.getInputText();
        LogUtil.log("", contentStr);
        // Empty or null text only shows a hint toast.
        if (TextUtils.isEmpty(contentStr)) {
            ToastUtil.show("请输入评论内容");
            return;
        }
        String uid = MyApplication.getUid();
        // A uid of "0" is treated as not logged in: the login screen opens and the text stays in
        // the input.
        if (TextUtils.equals("0", uid)) {
            startActivity(new Intent(this, ActivityLogin.class));
            return;
        }
        HttpClient2.post().url("app/do_reviews")
                .addParams("uid", uid)
                .addParams("content", contentStr)
                .addParams("id", topicId)
                .build()
                .execute(new BeanCallback(true) {
                    @Override
                    public void showBeanInfo(Bean bean, int id) {
                        super.showBeanInfo(bean, id);
                        if (bean == null) {
                            return;
                        }
                        // Only status 1 counts as posted. The code 200 is the one
                        // ActivityTopicDetail checks before reloading.
                        if (bean.getStatus() == 1) {
                            setResult(200);
                            back();
                        }
                    }
                });
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        if (getIntent() != null) {
            topicId = getIntent().getStringExtra("topicId");
        }
        setBarTitle("评论");
    }

    @Override
    public void onBarRightTextClick(TextView txt) {
        // The result is set before delegating, so it is in place whatever the base handler does.
        setResult(resultCode);
        super.onBarRightTextClick(txt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topicreview;
    }
}
