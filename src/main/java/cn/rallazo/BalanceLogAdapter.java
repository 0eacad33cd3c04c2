/*
 * Binds balance-change records into rows of the log layout, showing each record's note, its price
 * value in the balance field, a signed amount and the formatted time. Both the amount's color and
 * its sign prefix depend only on whether the amount text contains a minus sign.
 */
package cn.rallazo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.cyladex.lija.model.OrderRecord;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import android.support.v4.content.ContextCompat;

public class BalanceLogAdapter extends ClickableRecyclerAdapter<OrderRecord> {

	public BalanceLogAdapter(Context context) {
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

		OrderRecord model  = getItems().get(position);
		tvinfo.setText(model.getNote());
		// Concatenating with an empty string turns the value into text before it reaches setText.
		tvbalance.setText(model.getPrice() + "");

		String money = model.getMoney();
		boolean isNegative = false;
		// A '-' anywhere marks the amount as negative. For example, "-5.00" keeps its own sign and
		// gets the txtColor_bar color, while "5.00" becomes "+5.00" in red; an empty amount is
		// treated as positive.
		if (!TextUtils.isEmpty(money) && money.contains("-"))
			isNegative = true;
		tvmoney.setTextColor(ContextCompat.getColor(mContext, isNegative ? R.color.txtColor_bar : R.color.red));
		tvmoney.setText((isNegative ? "" : "+") + money);
		tvtime.setText(model.getFormatTime());
	}
}
