/*
 * Shows the splash layout for at least three seconds from onCreate, then decides where to go. A
 * background thread sleeps for whatever part of SPLASH_DELAY_MS is left and posts message 1, which
 * navigateNext handles on the main thread. If the agreement flag in PrefsStore is unset, a
 * protocol dialog opens LaunchActivity on confirm or finishes this screen on cancel. Otherwise
 * ActivityMain starts, carrying along any "data" bundle from the launching intent.
 */
package cn.norrilor.login.launch;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import cn.peldetra.ProtocolDialogFragment;
import cn.norrilor.ActivityMain;
import cn.yzgx.R;

import com.app.PrefsStore;
import com.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends AppCompatActivity {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                navigateNext();
            }
        }
    };
    private static final int REQUEST_OVERLAY = 2;
    private static final int SPLASH_DELAY_MS = 3000;
    private long start;
    /**
     * Kept so onDestroy can interrupt the sleep; an interrupted sleep ends without posting, so
     * that wait does not lead to navigation.
     */
    private Thread splashThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_splash);
        start = System.currentTimeMillis();
        startSplashTimer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent first lets navigateNext forward the new intent's data bundle; this
        // path navigates at once without waiting for the timer.
        setIntent(intent);
        navigateNext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (splashThread != null) {
            splashThread.interrupt();
        }
        super.onDestroy();
    }

    public void startSplashTimer() {
        splashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //测量延时时间
                long delay = System.currentTimeMillis() - start;
                // Example: if the thread starts 40 ms after onCreate, left is 2960 and it sleeps
                // that long; if startup took over 3000 ms, it posts at once.
                long left = SPLASH_DELAY_MS - delay;

                //如果还有剩余时间，停留剩余时间
                if (left > 0) {
                    try {
                        Thread.sleep(left);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else
                    handler.sendEmptyMessage(1);
            }
        });
        splashThread.start();
    }

    private void navigateNext() {
        boolean agreed = PrefsStore.getBoolean("KEY_launch_nostart", false);
        if (!agreed) {
            ProtocolDialogFragment dialogFragment = new ProtocolDialogFragment();
            dialogFragment.setListener(new ProtocolDialogFragment.ProtocolListener() {
                @Override
                public void onConfirmed(ProtocolDialogFragment dialogFragment) {
                    startActivity(new Intent(SplashActivity.this, LaunchActivity.class));
                    finish();
                }

                @Override
                public void onCancelled(ProtocolDialogFragment dialogFragment) {
                    finish();
                }
            });
            dialogFragment.show(getSupportFragmentManager(), getClass().getName());
        } else {
            Intent intent = new Intent(this, ActivityMain.class);
            // The bundle is passed only when present, so an ordinary launch starts ActivityMain
            // with no extras.
            Bundle bundle = getIntent().getBundleExtra("data");
            if (bundle != null) {
                intent.putExtra("data", bundle);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // canDrawOverlays needs API 23; both outcomes continue navigation, and the denied case
        // only adds a toast asking for the permission.
        if (requestCode == REQUEST_OVERLAY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                navigateNext();
            } else {
                ToastUtil.show("请开启\"在其他应用上层显示\"权限");
                navigateNext();
            }
        }
    }
}
