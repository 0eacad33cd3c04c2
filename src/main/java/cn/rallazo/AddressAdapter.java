/*
 * Binds saved addresses, one row each, showing the name, phone, address and a checkbox for the
 * default address. Clicks on the row, the checkbox, the label beside it, the edit icon and the
 * delete icon are passed with the bound position to one optional listener. A default toggle from
 * either the box or the label also rewrites defaultX on every item, so at most one item holds 1,
 * and then rebinds all rows. Editing and deleting are only reported; this adapter does not change
 * the list for them.
 */
package cn.rallazo;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.landerix.BeanAddress;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class AddressAdapter extends ClickableRecyclerAdapter<BeanAddress> {
    /**
     * Null until setOnAddressActionListener is called; every click handler checks it, so without a
     * listener a default toggle still updates the list locally.
     */
    private OnAddressActionListener listener;
    private boolean editMode;

    public AddressAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the flag and rebinds every visible row at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int position) {
        final CheckBox checkBox = holder.findView(R.id.box_check);
        TextView txt_username = holder.findView(R.id.txt_username);
        TextView txt_userphone = holder.findView(R.id.txt_userphone);
        TextView txt_addr = holder.findView(R.id.txt_addr);
        TextView txt_check = holder.findView(R.id.txt_check);
        final ImageView img_edit = holder.findView(R.id.img_edit);
        ImageView img_del = holder.findView(R.id.img_del);

        //set data
        final BeanAddress address = getItems().get(position);
        // Only a defaultX of 1 shows as checked; any other value leaves the box clear.
        checkBox.setChecked(address.getDefaultX()==1);
        txt_username.setText((address.getAccept_name()));
        txt_userphone.setText((address.getMobile()));
        txt_addr.setText(address.getAddress());

        // Handlers are attached again on each bind and capture this bind's position and item, so a
        // rebind replaces the old ones on a recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, address);
                }
            }
        });
        // event
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The box has already flipped itself before onClick runs, so isChecked() is
                    // the new state, and the listener hears it before the list is rewritten.
                    listener.onDefaultChanged(position, address.getId(), checkBox.isChecked());
                }
                // Clearing every item and then marking one keeps at most one default in the list;
                // the rows are rebound so the old default's box clears too.
                for (int i = 0; i < getItems().size(); i++) {
                    getItems().get(i).setDefaultX(0);
                }
                getItems().get(position).setDefaultX(checkBox.isChecked() ? 1 : 0);
                notifyDataSetChanged();
            }
        });

        txt_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label does not flip the box, so it is flipped by hand before the
                // same steps as the checkbox. Example: row 2 is default and row 0's label is
                // tapped: the box turns on, the listener gets (0, id, true), all items go to 0,
                // item 0 goes to 1, and after the rebind only row 0 is checked. Tapping the
                // current default's label clears it and leaves no default.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                if (listener != null) {
                    listener.onDefaultChanged(position, getItems().get(position).getId(), checkBox.isChecked());
                }
                for (int i = 0; i < getItems().size(); i++) {
                    getItems().get(i).setDefaultX(0);
                }
                getItems().get(position).setDefaultX(checkBox.isChecked() ? 1 : 0);
                notifyDataSetChanged();
            }
        });

        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Edit and delete pass only the position and id; the listener does the actual
                    // work.
                    listener.onEditClick(position, getItems().get(position).getId());
                }
            }
        });
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position, getItems().get(position).getId());
                }
            }
        });

    }

    public void setOnAddressActionListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    public interface OnAddressActionListener {
        void onDeleteClick(int position, int addressId);

        void onEditClick(int position, int addressId);

        void onDefaultChanged(int position, int addressId, boolean isDefault);

        /**
         * All positions given to these callbacks are the positions captured when the row was
         * bound.
         */
        public void onItemClick(int position , BeanAddress bean);
    }

    @Override
    public int getLayoutId() {
        // The layout must hold every id looked up in onBindItem.
        return R.layout.layout_item_addr_ddddd;
    }
}
