/*
 * Composes a new post from its text, a required circle chosen on ActivityCircleSelect and images
 * picked with PictureSelector. The chosen images live in selectedPaths and selectedMedia, and
 * while fewer than nine are chosen the grid ends with an add tile. submitPost validates the input
 * and starts the shared requestBuilder. postWithFiles must follow it, either directly when there
 * are no images or after OssUploadTask returns the uploaded file list, and it sends the post.
 */
package cn.norrilor.topic;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rallazo.ImageEditAdapter;
import cn.cyladex.lija.myui.InputContentView;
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

public class ActivityTopicSend extends BaseRefreshActivity {
    OssFileManager ossFileManager;

    InputContentView inputContent;
    TextView txtPostSelect;
    TextView txtRefer;
    /**
     * Built by submitPost and executed by postWithFiles, so the post parameters survive the image
     * upload that runs between them.
     */
    RequestBuilder requestBuilder;
    /**
     * Set to 1 after a successful post. onBarRightTextClick returns it as the activity result.
     */
    public int resultCode;

    /**
     * 0 means no circle has been chosen yet, and submitPost refuses to send in that case.
     */
    private int circleId;
    private String goodsId;

    private ImageEditAdapter imageGridAdapter;

    private String placeholderPath;
    /**
     * Local paths of the chosen images, matching selectedMedia index by index. It stays null until
     * images are first picked.
     */
    ArrayList<String> selectedPaths;
    private List<LocalMedia> selectedMedia;
    RecyclerView recyclerView;
    TextView txtPostName;

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_post_select:
                // Request code 16 is matched with result code 17 in onActivityResult.
                startActivityForResult(new Intent(this, ActivityCircleSelect.class), 16);
                break;
            case R.id.txt_refer:
                submitPost();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The circle screen answers with result 17, carrying the circle id under KEY_id and the
        // circle's name. A missing id falls back to 0, which keeps submitting blocked.
        if (requestCode == 16 && resultCode == 17) {
            circleId = data.getIntExtra("KEY_id", 0);
            String postName = data.getStringExtra("name");
            txtPostName.setText("" + postName);
        } else if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // An empty selection leaves the previous images in place. Example: picking 4 images
            // gives selectedPaths 4 entries and the grid 5 tiles, the last being the add tile;
            // picking 9 shows 9 tiles and no add tile.
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            if (selectedMedia.size() > 0) {
                selectedPaths = new ArrayList<>();
                for (int i = 0; i < selectedMedia.size(); i++) {
                    selectedPaths.add(AvatarPicker.getMediaPath(selectedMedia.get(i)));
                }
                ArrayList<String> paths = new ArrayList<>(selectedPaths);
                if (selectedPaths.size() < 9) {
                    paths.add(placeholderPath);
                }
                imageGridAdapter.setList(paths);
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("goodsId");
        }
        setBarTitle(getResources().getString(R.string.topic_send));
        // trailing grid tile that opens the picker
        placeholderPath = "drawable://2131231275";
        imageGridAdapter = new ImageEditAdapter(this);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(placeholderPath);
        imageGridAdapter.setList(paths);
        // A three-column grid, which at first holds only the add tile.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
        recyclerView.setAdapter(imageGridAdapter);
        imageGridAdapter.setItemClickListener(new ImageEditAdapter.ImageEditListener() {
            @Override
            public void onAddClick() {
                AvatarPicker picker = new AvatarPicker(ActivityTopicSend.this);
                picker.setSelectedMedia(selectedMedia);
                picker.show(recyclerView);
            }

            @Override
            public void onDeleteClick(int position) {
                // position indexes selectedPaths and selectedMedia directly, which works because
                // the add tile is always after the real images.
                LogUtil.log(TAG, "position:" + position + ":" + selectedPaths.get(position));
                // Both lists are trimmed at the same index so they stay matched. The grid is
                // rebuilt from a copy, so the add tile never enters selectedPaths.
                selectedPaths.remove(position);
                selectedMedia.remove(position);
                ArrayList<String> paths = new ArrayList<>(selectedPaths);
                if (selectedPaths.size() < 9) {
                    paths.add(placeholderPath);
                }
                imageGridAdapter.setList(paths);
            }
        });
    }

    @Override
    public void onBarRightTextClick(TextView txt) {
        setResult(resultCode);
        super.onBarRightTextClick(txt);
    }

    private void submitPost() {
        String contentStr = inputContent.getInputText();
        LogUtil.log("", contentStr);
        // Text is required first and then a circle. Each missing item shows its own toast, and
        // nothing is sent.
        if (TextUtils.isEmpty(contentStr)) {
            ToastUtil.show(getResources().getString(R.string.topic_send_hint));
            return;
        }
        if (circleId == 0) {
            ToastUtil.show(getResources().getString(R.string.topic_send_post_select));
            return;
        }
        requestBuilder = HttpClient2.post();
        // type is 2 when images are attached and 1 for text only. The file list is added later by
        // postWithFiles.
        requestBuilder.url("app/post")
                .addParams("uid", MyApplication.getUid())
                .addParams("cid", circleId)
                .addParams("title", contentStr)
                .addParams("type", selectedPaths != null && selectedPaths.size() > 0 ? 2 : 1);
        if (selectedPaths != null && selectedPaths.size() > 0) {
            // The loading dialog blocks a second submit while the images upload.
            LoadingHelper.show(this);
            // OssUploadTask receives the local paths, and the list it reports back is passed to
            // postWithFiles.
            new OssUploadTask(new OssUploadTask.UploadCallback() {
                @Override
                public void onUploaded(List<String> list) {
                    postWithFiles(list);
                }
            }).execute(selectedPaths.toArray(new String[selectedPaths.size()]));
        } else {
            // Without images the post goes out at once, with no file parameter.
            postWithFiles(null);
        }
    }

    /**
     * Adds the uploaded file list when one is given, then executes the request built by
     * submitPost. It must not run before submitPost has set requestBuilder.
     */
    public void postWithFiles(List<String> list) {
        if (list != null) {
            requestBuilder.addParams("file", list.toArray(new String[list.size()]));
        }
        requestBuilder.build().execute(new BeanCallback(true) {
            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean, id);
                // On status 1 the result code becomes 1 and the screen leaves through the left bar
                // button's handler.
                if (bean.getStatus() == 1) {
                    resultCode = 1;
                    onBarLeftClick(imgBarLeft);
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The submit button is disabled while the request runs. onAfter enables it again
                // and also closes the loading dialog shown during uploads.
                txtRefer.setEnabled(false);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                txtRefer.setEnabled(true);
                LoadingHelper.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_custom_right;
    }
}
