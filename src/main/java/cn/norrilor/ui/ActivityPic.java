package cn.norrilor.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import cn.yzgx.R;

import com.luck.picture.lib.adapter.SimpleFragmentAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belrovel.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of picture URLs. It implements OnCallBackActivity and passes itself to the
 * adapter, so onActivityBackPressed is called back from there.
 */
public class ActivityPic extends BaseActivity implements SimpleFragmentAdapter.OnCallBackActivity {
    private static ArrayList<String> pictureUrls = new ArrayList<>();
    private int position;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        if (getIntent() != null) {
            pictureUrls = getIntent().getStringArrayListExtra("KEY_listString");
            position = getIntent().getIntExtra("KEY_position", 0);
        } else
            finish();

        // Each URL becomes one LocalMedia with cropping turned off. Its tag comes from
        // PictureMimeType.createImageType on the same URL.
        List<LocalMedia> pics = new ArrayList<>();
        for (String url : pictureUrls) {
            String tag = PictureMimeType.createImageType(url);
            LocalMedia localMedia = new LocalMedia(url, 0L, false, 0, 0, 1);
            localMedia.setCut(false);
            localMedia.setPictureType(tag);
            pics.add(localMedia);
        }
        SimpleFragmentAdapter adapter = new SimpleFragmentAdapter(pics, this, this);
        ViewPager mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(adapter);
        // Page 0 is already the pager's default, so only later positions are set. A missing
        // "KEY_position" extra also gives 0.
        if (position > 0)
            mViewPager.setCurrentItem(position);
    }

    @Override
    public void onActivityBackPressed() {
        // The caller gets RESULT_OK before this screen closes.
        setResult(Activity.RESULT_OK);
        back();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_viewpager;
    }
}
