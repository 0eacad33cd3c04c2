/*
 * Lets the user write a review of a purchased item, with optional pictures, and submits it to one
 * of two endpoints chosen by type. onAfterCreate reads the order and goods identifiers from the
 * intent and sets up a three-column picture grid with an add placeholder; the picker result in
 * onActivityResult replaces the grid contents. submitReview checks the text and builds
 * commentRequest. If pictures were chosen it uploads them first and passes the returned paths to
 * submitComment; otherwise it calls submitComment directly. On success the result code becomes 21,
 * an event is posted, and back returns the identifiers to the caller.
 */
package cn.norrilor.order;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.rallazo.ImageEditAdapter;
import cn.welrolor.ItemType;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.degexce.LogUtil;
import com.loading.LoadingHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.net.beanbase.Bean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.obvivia.OssFileManager;
import com.obvivia.OssUploadTask;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.decoration.GridSpacingDecoration;
import com.tools.AvatarPicker;
import com.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class Activity_goods_review_send extends BaseRefreshActivity {

  /**
   * Values read from the intent and sent back unchanged to the caller in back.
   */
  private int position = 0;// 记录item的位置
  private String orderNo;
  private String goodsId;
  private int type;
  private int goodsPosition;

  RatingBar ratingBar;
  RecyclerView recyclerView;
  TextView txtRefer;
  EditText editCustom;
  private ImageEditAdapter picAdapter;
  ArrayList<String> picList;
  private List<LocalMedia> selectedMedia;
  private String placeholderPath;

  /**
   * Passed to setResult in back: 22 unless a submission succeeded, in which case it is 21.
   */
  public int resultCode = 22;
  private Resources resources;

  @Override
  public void onAfterCreate() {
    super.onAfterCreate();
    Intent intent = getIntent();
    if (intent != null) {
      position = intent.getIntExtra("position", 0);
      orderNo = intent.getStringExtra("KEY_id");
      goodsPosition = intent.getIntExtra("goodsPosition", 0);
      goodsId = intent.getStringExtra("goodsId");
      type = intent.getIntExtra("KEY_type", 0);
    } else {
      finish();
    }
    resources = getResources();
    setBarTitle(resources.getString(R.string.goods_review));

    // Path of the add-picture placeholder cell; it stays as the last grid item while fewer than
    // nine pictures are chosen.
    placeholderPath = "drawable://2131231275";

    picAdapter = new ImageEditAdapter(this);
    ArrayList<String> imgList = new ArrayList<>();
    imgList.add(placeholderPath);
    // The grid starts with the placeholder alone.
    picAdapter.setData(imgList);

    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.addItemDecoration(new GridSpacingDecoration(this));
    recyclerView.setAdapter(picAdapter);
    picAdapter.setItemClickListener(new ImageEditAdapter.ImageEditListener() {
      @Override
      public void onAddClick() {
        AvatarPicker avatarPicker = new AvatarPicker(Activity_goods_review_send.this);
        // The current selection is handed to the picker; the chosen pictures arrive in
        // onActivityResult under CHOOSE_REQUEST.
        avatarPicker.setSelected(selectedMedia);
        avatarPicker.show(recyclerView);
      }

      @Override
      public void onDeleteClick(int position) {
        LogUtil.debug(TAG, "position:" + position + ":" + picList.get(position));
        // The index is removed from both picList and the adapter, so the upload list stays in step
        // with the grid.
        picList.remove(position);
        picAdapter.remove(position);
      }
    });

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case PictureConfig.CHOOSE_REQUEST:
          // 图片选择结果回调
          selectedMedia = PictureSelector.obtainMultipleResult(data);
          // An empty selection leaves the grid and picList as they were.
          if (selectedMedia.size() > 0) {
            // picList is rebuilt from the whole selection rather than appended to.
            picList = new ArrayList<>();
            for (int i = 0; i < selectedMedia.size(); i++) {
              picList.add(AvatarPicker.getPath(selectedMedia.get(i)));
            }
            ArrayList<String> imgList = new ArrayList<>();
            imgList.addAll(picList);
            // For example, 4 pictures give 5 cells with the placeholder last, while 9 pictures
            // give 9 cells and no placeholder, so the grid offers no further add.
            if (selectedMedia.size() < 9) {
              imgList.add(placeholderPath);
            }
            picAdapter.setData(imgList);
          }
          break;
      }
    }
  }

  @Override
  public void back() {
    // Returns the original identifiers together with resultCode, so the caller can match the
    // result to the item it opened.
    Intent intent = new Intent();
    intent.putExtra("position", position);
    intent.putExtra("KEY_id", orderNo);
    intent.putExtra("goodsPosition", goodsPosition);
    intent.putExtra("goodsId", goodsId);
    setResult(resultCode, intent);
    super.back();
  }


  public void onViewClicked() {
    submitReview();
  }

  RequestBuilder commentRequest;
  private OssFileManager ossFileManager;

  private void submitReview() {
    String contents = editCustom.getText().toString();
    LogUtil.debug("", contents);
    // Empty text stops the submission with a hint, before any request or upload starts.
    if (TextUtils.isEmpty(contents)) {
      ToastUtil.show(resources.getString(R.string.topic_send_hint));
      return;
    }
    // Type 2 posts goodsId as oid with a fixed level of 5. Any other type posts the order number,
    // goods id and the rating cast to int, so 3.5 stars sends 3.
    String url = type == 2 ? "app/wx_evaluation" : "app/comment_save";
    commentRequest = HttpClient2.getInstance().url(url);
    commentRequest.addParam("uid", MyApplication.getUid());
    commentRequest.addParam("contents", contents);
    if (type == 2) {
      commentRequest.addParam("oid", goodsId);
      commentRequest.addParam("lev", 5);
    } else {
      commentRequest.addParam("userid", MyApplication.getUid());
      commentRequest.addParam("order_no", orderNo);
      commentRequest.addParam("goodsid", goodsId);
      commentRequest.addParam("point", (int) ratingBar.getRating());
    }
    LoadingHelper.show(this);
    // The submit button stays disabled until the comment request's onAfter enables it again.
    txtRefer.setEnabled(false);
    if (picList != null && picList.size() > 0) {
      String[] paths = picList.toArray(new String[picList.size()]);
      // Pictures are uploaded first; the comment is sent only from the upload callback, using the
      // returned paths.
      new OssUploadTask(new OssUploadTask.UploadCallback() {
        @Override
        public void onUploaded(List<String> result) {
          submitComment(result);
        }
      }).execute(paths);

    } else {
      submitComment(null);
    }

  }

  public void submitComment(List<String> picpaths) {
    if (picpaths != null) {
      String imgs = "";
      for (String path : picpaths) {
        // Paths are joined with commas and the trailing comma is cut, so a and b give a,b; an
        // empty list gives an empty comment_pic.
        imgs += path + ",";
      }
      if (imgs.endsWith(",")) imgs = imgs.substring(0, imgs.length() - 1);
      commentRequest.addParam("comment_pic", imgs);
    }
    commentRequest
        .build()
        .execute(new BeanCallback(true) {

          @Override
          public void onResponse(Object responseBean, int requestCode) {
            showBeanInfo((Bean) responseBean, requestCode);
          }

          @Override
          public void showBeanInfo(Bean bean, int requestCode) {
            super.showBeanInfo(bean, requestCode);
            // Only a status of 1 completes the review: the result code becomes 21, an ItemType(3)
            // event goes to the default EventBus, and back returns to the caller.
            if (bean.getStatus() == 1) {
              resultCode = 21;
              org.greenrobot.eventbus.EventBus.getDefault().post(new ItemType(3));
              back();
            }
          }

          @Override
          public void onBefore(Request request, int requestCode) {
            super.onBefore(request, requestCode);
          }

          @Override
          public void onAfter(int requestCode) {
            super.onAfter(requestCode);
            // Re-enables the submit button and closes the loading dialog opened in submitReview.
            txtRefer.setEnabled(true);
            LoadingHelper.dismiss();
          }
        });

  }


  @Override
  public int getLayoutId() {
    return R.layout.layout_goods_review;
  }


}
