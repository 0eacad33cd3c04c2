/*
 * Shows a welcome layout and moves to the main activity after two seconds, or at once when the
 * start button is pressed. Both paths run the same Runnable, which starts the main screen and
 * finishes this one.
 */
package cn.norrilor.login.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.norrilor.ActivityMain;
import cn.yzgx.R;

/**
 * First-run welcome page, shown once after the agreement; it leads to the main screen by itself
 * after a moment, or at once with its button.
 */
public class LaunchActivity extends AppCompatActivity {

    private static final long WELCOME_MS = 2000;
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(LaunchActivity.this, ActivityMain.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending delayed run is removed first so the main screen is not started a
                // second time when the timer fires.
                handler.removeCallbacks(next);
                next.run();
            }
        });
        handler.postDelayed(next, WELCOME_MS);
    }

    @Override
    protected void onDestroy() {
        // Dropping the callback here stops a delayed launch after this page has been destroyed.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
