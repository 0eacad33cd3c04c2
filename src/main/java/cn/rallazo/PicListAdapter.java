/*
 * Shows each picture URL scaled through TopicImageAdapter.ScaledBitmapTarget to a width of the
 * screen minus 32dp. Tapping a picture opens ActivityPic with the whole URL list and the tapped
 * index.
 */
package cn.rallazo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.norrilor.ui.ActivityPic;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import java.util.ArrayList;

public class PicListAdapter extends ClickableRecyclerAdapter<String> {
	int screenWidth;
	public PicListAdapter(Context context) {
		super(context);
		// The target width is computed once from the screen width minus 32dp converted to pixels.
		screenWidth = DensityUtils.getScreenSize(context)[0]
				- DensityUtils.dip2px(mContext, 32.0F);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_img_topic_detail;
	}

	@Override
	public void onBindItem(SparseViewHolder holder, final int position) {
		ImageView img=holder.findView(R.id.img);
		final String  url=getItems().get(position);

        // Loading as a bitmap lets the target scale the image to the width computed above.
        Glide.with(mContext).asBitmap().load("" + url)
                .into(new TopicImageAdapter.ScaledBitmapTarget(img, screenWidth, true));

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, ActivityPic.class);
				// The items are copied into a new ArrayList because the extra requires that type.
				intent.putStringArrayListExtra("KEY_listString", new ArrayList<String>(getItems()));
				intent.putExtra("KEY_position", position);
				mContext.startActivity(intent);
			}
		});
	}
}
