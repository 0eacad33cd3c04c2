/*
 * Collects user feedback text and posts it to app/feedback. The submit button is disabled, and a
 * loading dialog is shown, from request start until the request finishes. A response with status 1
 * leaves the screen through back(). The content view and the button come from the activity's own
 * layout plus a bottom layout, both looked up in onAfterCreate.
 */
package cn.norrilor.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cyladex.lija.myui.InputContentView;
import cn.yzgx.R;

import com.app.MyApplication;
import com.loading.LoadingHelper;
import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.request.RequestBuilder;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.ToastUtil;

import okhttp3.Request;

public class ActivityReferIdea extends BaseRefreshActivity {
	private InputContentView    inputContent;
	private TextView            txtRefer;
	private Context             mContext;

	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
		mContext = this;
		setBarTitle("意见反馈");
		// Looked up by hand after super.onAfterCreate, so this relies on both layouts already
		// being inflated.
		inputContent = (InputContentView) findViewById(R.id.input_content);
		txtRefer = (TextView) findViewById(R.id.txt_refer);
		txtRefer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitIdea();
			}
		});
	}

	private void submitIdea() {
		String content = inputContent.getInputText();
		// Empty input shows a toast and sends nothing.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show("请输入您的宝贵意见");
			return;
		}
		requestBuilder = HttpClient2.newRequest();
		requestBuilder.url("app/feedback")
				.addParam("uid", MyApplication.getInstance().getUid())
				.addParam("content", content)
				.build().execute(new BeanCallback(true) {

			@Override
			public void showRawInfo(Object o, int requestType) {
				showBeanInfo((Bean)o, requestType);
			}

			@Override
			public void showBeanInfo(Bean bean, int requestType) {
				super.showBeanInfo(bean, requestType);
				// Only status 1 closes the screen. Any other status leaves the text in place for
				// another try.
				if (bean.getStatus() == 1) {
					LoadingHelper.dismiss();
					back();
				}
			}

			@Override
			public void onRequestStart(Request request, int requestType) {
				super.onRequestStart(request, requestType);
				// Disabling the button blocks a second submit while this one is in flight.
				txtRefer.setEnabled(false);
				LoadingHelper.show(ActivityReferIdea.this);
			}

			@Override
			public void onRequestFinished(int requestType) {
				super.onRequestFinished(requestType);
				// Runs when the request finishes, re-enabling the button and closing the dialog.
				LoadingHelper.dismiss();
				txtRefer.setEnabled(true);
			}
		});
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_refer_idea;
	}

	@Override
	public int getBottomLayoutRes() {
		// Supplies item_refer as the bottom layout, which holds the txt_refer button.
		return R.layout.item_refer;
	}
	RequestBuilder requestBuilder;
}
