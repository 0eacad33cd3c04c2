/*
 * Manages a picker of up to three images. The list holds the chosen images plus, while there are
 * fewer than three, one trailing default entry that acts as the add button. setItems and delete
 * keep that entry in place and report the image count to the listener, and tapping the add entry
 * asks the listener for more images, passing how many may still be added.
 */
package cn.norrilor.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.landerix.ImgBean;
import cn.yzgx.R;

import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImgSelectAdapter extends ClickableRecyclerAdapter<ImgBean> {

    public ImgSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItems(Collection<ImgBean> collection) {
        // With three or more images, no add entry is appended. With a null collection, the list
        // becomes the add entry alone.
        boolean isMax = false;
        if (collection != null) {
            items.clear();
            items.addAll(collection);
            isMax = items.size() >= 3 ? true : false;
            if (!isMax) {
                items.add(createAddItem());
            }
        } else {
            items.clear();
            items.add(createAddItem());
        }

        // The reported count leaves out the add entry when there is one. For example, two images
        // give a list of three and a count of 2, and a null collection gives 0.
        int size = getItems().size();
        if (isMax) {
            size = getItems().size();
        } else {
            size = getItems().size() - 1;
        }
        if (listener != null) {
            listener.onImageCountChanged(size);
        }
        notifyDataSetChanged();
    }

    /**
     * 创建默认的添加图片item
     */
    private ImgBean createAddItem() {
        ImgBean imgEntity = new ImgBean();
        // The add entry has no URL, so onBindItem shows this drawable for it.
        imgEntity.setImgId(R.drawable.shangchuang_btn);
        imgEntity.setDefault(true);
        return imgEntity;
    }

    public List<ImgBean> getSelectedImages() {
        List<ImgBean> result = new ArrayList<>();
        List<ImgBean> selects = getItems();
        if (selects.size() > 0) {
            for (int i = 0; i < selects.size(); i++) {
                if (!selects.get(i).isDefault()) {
                    result.add(selects.get(i));
                }
            }
        }
        return result;
    }

    public List<String> getImageUrls() {
        List<String> result = new ArrayList<>();
        List<ImgBean> selects = getItems();
        if (selects.size() > 0) {
            for (int i = 0; i < selects.size(); i++) {
                if (!selects.get(i).isDefault()) {
                    result.add(selects.get(i).getUrl());
                }
            }
        }
        return result;
    }

    /**
     * Removes the entry at pos and keeps the add-entry rule. If any entry was default before the
     * removal, the list is left as it is; if none was, the list was full, so an add entry is
     * appended.
     */
    private void delete(int pos) {
        //删除图片 判断原列表中是否有默认图片
        boolean hasDefault = false;
        // Once a default entry is found, the flag stays true, so after the loop it tells whether
        // any entry is default.
        for (int i = 0; i < items.size(); i++) {
            if (hasDefault ||
                    items.get(i).isDefault()) {
                hasDefault = true;
            } else {
                hasDefault = false;
            }
        }
        items.remove(pos);
        //如果原来已满3张（没有默认图片），删除后需加上默认图片
        if (!hasDefault) {
            items.add(createAddItem());
        }
        if (listener != null) {
            // For example, removing one of three images leaves two images plus the add entry, so 2
            // is reported.
            listener.onImageCountChanged(getItems().size() - 1);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_img_select;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        ImageView imgShow = holder.findView(R.id.img);
        ImageView delete = holder.findView(R.id.delete_btn);
        ImgBean item = getItems().get(position);
        String url = item.getUrl();
        int imgId = item.getImgId();
        boolean isDefault = item.isDefault();
        // Entries with a URL are loaded through Glide, and the add entry falls back to its
        // drawable resource.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(imgShow);
        } else {
            imgShow.setImageResource(imgId);
        }
        delete.setVisibility(isDefault ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound. The redraw after each delete
                // rebinds every row with fresh positions.
                delete(position);
            }
        });
        // Only the add entry is enabled. A disabled view does not fire its click listener, so taps
        // on images do nothing.
        imgShow.setEnabled(isDefault);
        imgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The list holds the images plus the add entry, so 4 minus its size is the
                    // number still allowed; one image gives a size of 2 and so 2 more.
                    listener.onAddImage(4 - getItems().size());
                }
            }
        });

    }

    public interface OnImageSelectListener {
        /**
         * 返回修改后图片数量
         */
        void onImageCountChanged(int size);

        /**
         * 点击添加图片，参数为还可添加的数量
         */
        void onAddImage(int maxNum);
    }

    private ImgSelectAdapter.OnImageSelectListener listener;

    public void setItemClickListener(ImgSelectAdapter.OnImageSelectListener mListener) {
        this.listener = mListener;
    }
}
