/*
 * A dialog fragment for reviewing an order: the user picks a star rating and enters text, and the
 * right button posts uid, order id, text and the whole-number rating to the evaluation endpoint.
 * The dialog closes when the server reports status 1. position and orderId travel in the arguments
 * bundle, so they survive recreation, and onCreate reads them back. Touches outside the inner
 * layout close the dialog, and the left button simply dismisses it.
 */
package cn.peldetra;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.cyladex.lija.myui.InputContentView;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.app.MyApplication;
import com.net.beanbase.Bean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.tools.ToastUtil;

import okhttp3.Request;

public class DF_Review extends DialogFragment{

	private View view;
	private RatingBar ratingBar;
	private InputContentView inputContent;
	private TextView txtLeft,txtRight;
	int position;
	private String orderId;

	public DF_Review() {
	}

	/**
	 * Values go into the arguments bundle rather than fields because a recreated fragment is built
	 * with the empty constructor. An instance built that way needs setArguments before onCreate,
	 * which reads the bundle without a check.
	 */
	public DF_Review(int position,String orderId) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("orderId", orderId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL,R.style.stytle_t50);
		position = getArguments().getInt("position");
		orderId = getArguments().getString("orderId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Must come before the content view is attached.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The platform's outside-touch cancel is off; initTouchDismiss handles outside touches
		// itself.
		getDialog().setCanceledOnTouchOutside(false);
		view = inflater.inflate(R.layout.df_review, container,false);
		initTouchDismiss(view);
		ratingBar =(RatingBar) view.findViewById(R.id.ratingbar);
		inputContent =(InputContentView) view.findViewById(R.id.input_content);
		txtLeft =(TextView)view.findViewById(R.id.txt_left);
		txtRight =(TextView)view.findViewById(R.id.txt_right);
		txtLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitReview();
			}
		});
		return view;
	}

	/**
	 * Dismisses when a touch on the root falls outside the layout child; returning false leaves
	 * the event unconsumed.
	 */
	public void initTouchDismiss(View view) {
		final View layout = view.findViewById(R.id.layout);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (!DensityUtils.isTouchInView(layout,event)){
					dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Empty text stops here with a prompt and no request. The float rating is truncated by the
	 * cast, so 3.5 stars is sent as 3.
	 */
	private void submitReview() {
		String content = inputContent.getInputText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show("请输入评价");
			return;
		}
		RequestBuilder builder = HttpClient2.getInstance().url("app/wx_evaluation");
		builder.addParam("uid", MyApplication.getUid()).addParam("oid",orderId).addParam("content",content)
				.addParam("lev",(int)ratingBar.getRating()).build().execute(new BeanCallback(true) {
			@Override
			public void onResponse(Object resp, int id) {
				showBeanInfo((Bean) resp,id);
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				// The submit button is disabled while the request runs, so taps cannot send
				// duplicates; onAfter enables it again.
				txtRight.setEnabled(false);
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				txtRight.setEnabled(true);
			}

			@Override
			public void showBeanInfo(Bean bean, int id) {
				super.showBeanInfo(bean, id);
				// Any other status leaves the dialog open after the base class has handled the
				// bean.
				if (bean.getStatus() == 1) {
					DF_Review.this.dismiss();
				}
			}
		});
	}
}
