/*
 * Helpers shared by the Robolectric tests: a reset of the local ApiServer, waits that keep the
 * main looper running while HTTP workers answer on other threads, a database reset, a log-in
 * through the real screen, and layout and touch helpers for lists. settle() is the building block:
 * await() polls a condition between short settles, and login() relies on await() to see the stored
 * log-in flag. freshDatabase() is meant to run before anything opens the database, and server()
 * before any request.
 */
package cn.yzgx;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.app.PrefsStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.norrilor.login.ActivityLogin;
import stubs.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in API server, waiting for replies, and a real log-in. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts (or resets) the stand-in server; the app finds it through api.host. */
    public static ApiServer server() {
        // ButterKnife's click debounce is static; a test that ends right after a click would leave it off.
        try {
            // The field is static, so null is passed as the target when it is set.
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Returns the started server, whose rows and codes the tests read and write directly.
        return ApiServer.start();
    }

    /** Lets the main looper run while the HTTP workers answer, for about ms milliseconds. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // A do-while, so even settle(0) idles the looper once; the idle after the loop runs tasks
        // posted during the last sleep.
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

    /** Waits until the condition holds (at most 30 s: the machine may be busy); a view not there yet counts as false. */
    public static void await(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // An exception from the condition, such as a view not there yet, counts as false; the
            // last one becomes the cause of the timeout error.
            Exception last = null;
            try {
                if (condition.call()) return;
            } catch (Exception e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out", last);
            settle(50);
        }
    }

    /** Closes and drops the database singletons (DbHelper, CouponDao, CartStore): the test gets the fresh database of its own application. */
    public static void freshDatabase() {
        try {
            java.lang.reflect.Field f = com.shop.dao.DbHelper.class.getDeclaredField("instance");
            f.setAccessible(true);
            // The helper is closed before its field is cleared, so its database is not left open
            // when a new instance is made.
            if (f.get(null) != null) ((com.shop.dao.DbHelper) f.get(null)).close();
            f.set(null, null);
            f = com.dao.CouponDao.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
            // CartStore's instance field is reachable directly, so no reflection is used for it.
            com.shop.dao.CartStore.instance = null;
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
        // The log-in counts as done once the app stores KEY_is_login as true in PrefsStore.
        await(() -> PrefsStore.getBoolean("KEY_is_login", false));
        // The login screen is taken through pause, stop and destroy so it does not linger into the
        // test.
        controller.pause().stop().destroy();
    }

    /**
     * Scrolls content (a list or scroll view inside refreshLayout) to its end and swipes up there, or to its top
     * and pulls down: on a SmartRefreshLayout the first loads the next page, the second refreshes.
     */
    public static void swipe(android.view.View refreshLayout, android.view.View content, boolean up) {
        android.view.View root = refreshLayout.getRootView();
        int w = android.view.View.MeasureSpec.makeMeasureSpec(root.getWidth(), android.view.View.MeasureSpec.EXACTLY);
        int h = android.view.View.MeasureSpec.makeMeasureSpec(root.getHeight(), android.view.View.MeasureSpec.EXACTLY);
        // Measures and lays out the whole window at its current size so the content has real
        // dimensions before it is scrolled.
        root.measure(w, h);
        root.layout(0, 0, root.getWidth(), root.getHeight());
        if (content instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) content;
            // Up scrolls a list to its last item, or to 0 when it is empty; down scrolls to the
            // first.
            list.scrollToPosition(up ? Math.max(0, list.getAdapter().getItemCount() - 1) : 0);
        } else {
            content.scrollTo(0, up ? Integer.MAX_VALUE / 2 : 0);
        }
        // A second layout applies the scroll before the touch events arrive.
        root.measure(w, h);
        root.layout(0, 0, root.getWidth(), root.getHeight());
        long t = android.os.SystemClock.uptimeMillis();
        // Swiping up moves the finger from y 300 to y 20, 280 pixels toward the top; pulling down
        // is the reverse, all at x 50.
        float from = up ? 300 : 20, to = up ? 20 : 300;
        // The three events span 100 ms of uptime: down at t, move at t + 50, up at t + 100.
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, from, 0));
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 50, to, 0));
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** Lays the list out (tall enough for all rows) and taps the row at position, as a user does. */
    public static void clickRow(android.support.v7.widget.RecyclerView list, int position) {
        // A 20000-pixel height gives every row of a long list a view holder, so a position such as
        // 24 is found without scrolling.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Calls the running stand-in API directly (e.g. to place an order in a test): path, then key/value pairs. */
    public static com.alibaba.fastjson.JSONObject api(String path, Object... kv) {
        try {
            StringBuilder body = new StringBuilder();
            // kv alternates keys and values; only values are URL-encoded, and an odd count ends in
            // an index error wrapped as a RuntimeException.
            for (int i = 0; i < kv.length; i += 2)
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            // The base address comes from the api.host system property; writing a body makes the
            // request a POST.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("api.host") + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // The start-of-input delimiter reads the whole reply as one token, which is parsed as
            // a JSON object; an empty reply throws and is wrapped as a RuntimeException.
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return com.alibaba.fastjson.JSON.parseObject(in.next());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
