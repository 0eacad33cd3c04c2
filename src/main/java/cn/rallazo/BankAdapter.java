/*
 * Binds bank-card rows showing the bank name, card number and an icon picked by exact bank name,
 * on backgrounds that alternate by position. The delete link opens a DF_del_bank dialog for that
 * card, and when the dialog reports a deletion the adapter removes the row at the position it is
 * given. The adapter's context must be a FragmentActivity, because the dialog is shown with its
 * fragment manager.
 */
package cn.rallazo;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peldetra.DF_del_bank;
import cn.cyladex.lija.model.M_bank;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class BankAdapter extends ClickableRecyclerAdapter<M_bank> {
    public BankAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int position) {

        View layout_bank = holder.findView(R.id.layout_bank);
        ImageView img_bank = holder.findView(R.id.img_bank);
        TextView txt_bank_name = holder.findView(R.id.txt_bank_name);
        TextView txt_bank_no = holder.findView(R.id.txt_bank_no);
        TextView txt_bank_del = holder.findView(R.id.txt_bank_del);

        //set data
        final M_bank item = getItems().get(position);
        txt_bank_name.setText(item.getBanks_name());
        txt_bank_no.setText(item.getBanks_no());
        // Four exact names each map to an icon. Any other name sets no image, so the view keeps
        // whatever it held before.
        switch (item.getBanks_name()) {
            case "中国工商银行":
                img_bank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_gs));
                break;
            case "中国农业银行":
                img_bank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_ny));
                break;
            case "中国建设银行":
                img_bank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_js));
                break;
            case "中国银行":
                img_bank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_cn));
                break;
        }

        //背景颜色
        if (position % 2 == 0) {
            layout_bank.setBackgroundResource(R.drawable.rectangel_select);
        } else {
            layout_bank.setBackgroundResource(R.drawable.rectangel_red);
        }

        // Converted to a string by concatenation, so an id of 42 becomes "42".
        final String bankId = item.getId() + "";
        //删除银行卡
        txt_bank_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the row's position at click time and hands a position back in
                // onBankDeleted.
                DF_del_bank df_del_bank = new DF_del_bank(holder.getAdapterPosition(), bankId);
                df_del_bank.setOnBankDeletedListener(new DF_del_bank.OnBankDeletedListener() {
                    @Override
                    public void onBankDeleted(int position, String bank_id) {
                        // Removes the position the dialog passes back, not the position captured
                        // when the row was bound.
                        remove(position);
                    }
                });
                // The cast throws at click time if the adapter was built with a context that is
                // not a FragmentActivity.
                df_del_bank.show(((FragmentActivity) mContext).getSupportFragmentManager(), DF_del_bank.class.getName());

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_bank;
    }
}
