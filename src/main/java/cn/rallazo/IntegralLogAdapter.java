/*
 * Binds points log entries into the log row layout, showing the info text from the nested record,
 * the balance, a signed amount and the formatted time. A '-' anywhere in the amount marks it as
 * negative, so it is shown as it is in the txtColor_bar color; any other amount gets a "+" prefix
 * and is shown in red.
 */
package cn.rallazo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.landerix.BeanIntegral;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import android.support.v4.content.ContextCompat;

public class IntegralLogAdapter extends ClickableRecyclerAdapter<BeanIntegral> {

	public IntegralLogAdapter(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_item_log;
	}

	@Override
	public void onBindItem(SparseViewHolder holder, int position) {
		TextView tvinfo = holder.findView(R.id.txt_recode_info);
		TextView tvbalance = holder.findView(R.id.txt_balance);
		TextView tvmoney = holder.findView(R.id.txt_money);
		TextView tvtime = holder.findView(R.id.txt_time);

		BeanIntegral model  = getItems().get(position);
		// The nested record is used directly, so each entry needs one.
		tvinfo.setText(model.getRecode_info().getInfo());
		tvbalance.setText(model.getBalance() + "");
		String money = model.getMoney();
		boolean isNegative = false;
		if (!TextUtils.isEmpty(money) && money.contains("-"))
			isNegative = true;
		tvmoney.setTextColor(ContextCompat.getColor(mContext, isNegative ? R.color.txtColor_bar : R.color.red));
		tvmoney.setText((isNegative ? "" : "+") + money);
		tvtime.setText(model.getFormatTime());
	}
}
