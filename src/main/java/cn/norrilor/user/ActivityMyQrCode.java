/*
 * Shows the member's promotion poster and lets it be shared. Members whose stored
 * KEY_is_distribution is 0 are sent to an ActivityHtml page and this screen finishes. Others
 * request app/my_tj. The reply's tj_id and url go to PosterBuilder, whose callback stores the
 * bitmap and posts message 125 to a WeakHandler, which calls showQrCode to replace the progress
 * views with a one-page banner. Share buttons send the bitmap and url through ShareHelper, the
 * copy button puts the url on the clipboard, and the bitmap is recycled in onDestroy.
 */
package cn.norrilor.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.rallazo.BannerViewHolder;
import cn.landerix.BeanCode;
import cn.norrilor.msg.html.ActivityHtml;
import cn.obbelix.ClipboardUtils;
import cn.obbelix.PosterBuilder;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.PrefsStore;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.share.ShareHelper;
import com.belrovel.base.BaseBarActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class ActivityMyQrCode extends BaseBarActivity {
    ProgressBar pro;
    TextView proTxt;
    ConvenientBanner banner;
    TextView shareTitle;
    private Bitmap mBitmap;
    private String shareUrl;
    private ShareHelper shareHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_qrcode;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        if (getIntent() != null) {
            // A missing preference reads as 0, so such members are also redirected.
            int is_distribution = PrefsStore.getInt("KEY_is_distribution", 0);
            if (is_distribution == 0) {
                Intent intent = new Intent(this, ActivityHtml.class);
                intent.putExtra("KEY_TYPE", 1);
                intent.putExtra("id", getString(R.string.become_distribution));
                startActivity(intent);
                // finish plus return skips the title, handler and request for a redirected member.
                finish();
                return;
            }
        }
        txtBarTitle.setText(R.string.my_code);

        // Created before loadShareCode so it exists when the poster callback fires; it handles
        // messages on the looper of the thread running onAfterCreate.
        handler = new WeakHandler(this);
        loadShareCode();
    }

    private void loadShareCode() {
        HttpClient2.getInstance().newRequest("app/my_tj").addParam("uid", MyApplication.getUid())
                .build().execute(new BeanCallback<DataBean<BeanCode>>() {
            @Override
            public void showBeanInfo(DataBean<BeanCode> bean, int id) {
                super.showBeanInfo(bean, id);
                // A reply without data (an error) stops here; otherwise it carries tj_id and url.
                if (bean == null || bean.getData() == null)
                    return;
                // Only a reply with data reaches poster building, so the share buttons stay inert
                // otherwise.
                generateQrCode(bean.getData());

            }
        });
    }

    private void generateQrCode(BeanCode bean) {
        String qrCode = bean.getTj_id();
        // Kept for the share and copy actions.
        shareUrl = bean.getUrl();
        String qrCodeBgUri = ClipboardUtils.getResourceUri(R.drawable.qr_code_bg);
        String logoUri = ClipboardUtils.getResourceUri(R.drawable.qr_code_txt);
        new PosterBuilder(this, shareUrl, qrCode, qrCodeBgUri, logoUri)
                .setCallback(posterBitmap -> onQrCodeReady(posterBitmap));
    }

    private void onQrCodeReady(Bitmap posterBitmap) {
        mBitmap = posterBitmap;
        // Views are updated through the handler rather than from this callback.
        handler.sendEmptyMessage(125);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_weixin:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_pengyouquan:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_qq:
                shareTo(SHARE_MEDIA.WEIXIN_FAVORITE);
                break;
            case R.id.share_copy:
                ClipboardUtils.copyToClipboard(this, shareUrl);
                break;
        }
    }

    private void shareTo(SHARE_MEDIA channel) {
        // Sharing does nothing until the poster bitmap exists.
        if (mBitmap == null)
            return;
        // Created on first share and reused afterwards.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        shareHelper.share(channel, "扫码下载APP得丰厚奖励", shareUrl, mBitmap);
    }

    /**
     * Static with a weak reference, so a pending message does not keep a finished activity alive.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<ActivityMyQrCode> activityRef;

        private WeakHandler(ActivityMyQrCode activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Nothing to show once the activity is gone.
            ActivityMyQrCode activity = activityRef.get();
            if (msg.what == 125 && activity != null) {
                activity.showQrCode();
            }
        }
    }

    private WeakHandler handler;
    public void showQrCode() {
        // A single-item banner with looping turned off.
        banner.setPages(BannerViewHolder::new, Collections.singletonList(mBitmap));
        banner.setCanLoop(false);
        txtBarRight.setVisibility(View.VISIBLE);
        shareTitle.setText("你的推广码已经生成，分享给好友吧！");
        pro.setVisibility(View.GONE);
        proTxt.setVisibility(View.GONE);
        banner.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the poster's pixel memory once the screen is gone.
        if (mBitmap != null)
            mBitmap.recycle();
    }


}
