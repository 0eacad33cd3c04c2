package cn.norrilor.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import cn.yzgx.R;

import com.luck.picture.lib.a.c;
import com.luck.picture.lib.config.b;
import com.luck.picture.lib.entity.LocalMedia;
import com.belrovel.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of picture URLs. It implements c.a_2 and passes itself to c, so FX
 * is called back from there.
 */
public class ActivityPic extends BaseActivity implements c.a_2 {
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

        // Each URL becomes one LocalMedia with cropping turned off. Its tag comes from b.eH on the
        // same URL.
        List<LocalMedia> pics = new ArrayList<>();
        for (String url : pictureUrls) {
            String tag = b.eH(url);
            LocalMedia localMedia = new LocalMedia(url, 0L, false, 0, 0, 1);
            localMedia.setCut(false);
            localMedia.eM(tag);
            pics.add(localMedia);
        }
        c adapter = new c(pics, this, this);
        ViewPager mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(adapter);
        // Page 0 is already the pager's default, so only later positions are set. A missing
        // "KEY_position" extra also gives 0.
        if (position > 0)
            mViewPager.setCurrentItem(position);
    }

    @Override
    public void FX() {
        // The caller gets RESULT_OK before this screen closes.
        setResult(Activity.RESULT_OK);
        back();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_viewpager;
    }
}
