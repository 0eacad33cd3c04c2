/*
 * Shows a row of images in which the last item acts as the add button and every other item is a
 * picture with a delete icon. A tap on the last image calls onAddClick, and a tap on the delete
 * icon of any other row calls onDeleteClick with that row's position; both calls happen only when
 * a listener is set.
 */
package cn.rallazo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.yzgx.R;

import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class ImageEditAdapter extends ClickableRecyclerAdapter<String>{

	public ImageEditAdapter(Context context){
		super(context);
	}

	@Override
	public void onBindItem(SparseViewHolder holder, final int position) {
		ImageView imageView = holder.findView(R.id.image_key);
		ImageView delImg = holder.findView(R.id.img_del);
		String url = "" + getItems().get(position);
		// An entry starting with "drawable" shows the local add icon instead of being loaded
		// through Glide.
		if (url.startsWith("drawable")) {
			imageView.setImageResource(R.drawable.img_add);
		} else {
			Glide.with(imageView).load(url).into(imageView);
		}
		// The last position hides its delete icon whatever its content. For example, with 3 items,
		// positions 0 and 1 show it and position 2 does not.
		if (position==getItems().size()-1){
			delImg.setVisibility(View.GONE);
		}
		else
			delImg.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured at bind time but compared with the list size at tap
				// time.
				if (editListener!=null && position==getItems().size()-1){
					editListener.onAddClick();
				}
			}
		});
		delImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editListener!=null && position!=getItems().size()-1){
					editListener.onDeleteClick(position);
				}
			}
		});
	}
	public interface ImageEditListener{
		public void onAddClick();
		public void onDeleteClick(int position);
	}
	public void setItemClickListener(ImageEditListener editListener){
		this.editListener=editListener;
	}
	private ImageEditListener editListener;

	@Override
	public int getLayoutId() {
		return R.layout.layout_item_img;
	}
}
