package cn.yzgx;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.app.PrefsStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.norrilor.login.ActivityLogin;
import stubs.server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in API server, waiting for replies, and a real log-in. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts (or resets) the stand-in server; the app finds it through api.host. */
    public static ApiServer server() {
        return ApiServer.start();
    }

    /** Lets the main looper run while the HTTP workers answer, for about ms milliseconds. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the condition holds (at most 10 s). */
    public static void await(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                settle(50);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the login screen with phone and password, as a user does. */
    public static void login(String phone, String password) {
        ActivityController<ActivityLogin> controller = Robolectric.buildActivity(ActivityLogin.class).setup();
        Activity login = controller.get();
        ((EditText) login.findViewById(R.id.input_user)).setText(phone);
        ((EditText) login.findViewById(R.id.input_psw)).setText(password);
        login.findViewById(R.id.login_login).performClick();
        await(() -> PrefsStore.getBoolean("KEY_is_login", false));
        controller.pause().stop().destroy();
    }
}
